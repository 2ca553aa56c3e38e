/*
 * An empty Fragment with only a no-argument constructor.
 */
package st.info.water2023;

import androidx.fragment.app.Fragment;

public class SignIn extends Fragment {

    public SignIn(){

    }

}
