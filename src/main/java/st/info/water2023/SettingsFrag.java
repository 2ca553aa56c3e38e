/*
 * Builds the More tab: inflates its layout, makes four rows each start one settings screen when
 * tapped, and binds a sound switch to the "wsstatus" string in the "WaterSound" preferences. The
 * switch shows checked when the stored text equals "on" in any letter case, or when nothing is
 * stored yet, and each toggle is written back at once.
 */
package st.info.water2023;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import st.info.water2023.settingsActivities.NotificationActivity;
import st.info.water2023.settingsActivities.TotalhistoryWater;
import st.info.water2023.settingsActivities.WaterGoal;
import st.info.water2023.settingsActivities.WaterUnits;

public class SettingsFrag extends Fragment {

    SharedPreferences wsound;
    SharedPreferences.Editor wsEditor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_frag, container, false);
        open(rootView, R.id.goalRowId, WaterGoal.class);
        open(rootView, R.id.unitRowId, WaterUnits.class);
        open(rootView, R.id.reminderRowId, NotificationActivity.class);
        open(rootView, R.id.historyRowId, TotalhistoryWater.class);

        // getActivity can be used here because the fragment is attached while its view is created;
        // the editor is kept in a field so the listener below can reuse it.
        wsEditor = (wsound = getActivity().getSharedPreferences("WaterSound", Context.MODE_PRIVATE)).edit();
        Switch soundSwitch = rootView.findViewById(R.id.soundId);
        soundSwitch.setChecked(wsound.getString("wsstatus", "on").equalsIgnoreCase("on"));
        // The listener is set after setChecked, so showing the stored state does not write it
        // back.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                wsEditor.putString("wsstatus", b ? "on" : "off");
                // commit writes synchronously, so the value is stored before the click returns and
                // can be read right away.
                wsEditor.commit();
            }
        });
        return rootView;
    }

    private void open(View rootView, int rowId, final Class<?> screen) {
        rootView.findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
