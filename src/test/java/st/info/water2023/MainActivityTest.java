/*
 * Starts MainActivity under Robolectric, checks its two tabs, and checks that the first start
 * subscribes ten reminder topics, time2030 among them.
 */
package st.info.water2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTabsAndSubscribesRemindersOnce() {
        // FirebaseMessaging is one static instance, so topics left by earlier tests are cleared
        // first.
        FirebaseMessaging.getInstance().topics.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Water", tabs.getTabAt(0).getText());
        assertEquals("More", tabs.getTabAt(1).getText());
        assertEquals(10, FirebaseMessaging.getInstance().topics.size());
        assertTrue(FirebaseMessaging.getInstance().topics.contains(main.getString(R.string.time2030)));

        FirebaseMessaging.getInstance().topics.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A later start subscribes nothing, so the topics are subscribed on the first start only.
        assertEquals(0, FirebaseMessaging.getInstance().topics.size());
    }
}
