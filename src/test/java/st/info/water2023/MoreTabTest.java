/*
 * Drives the More tab and the settings screens its rows open, checking goal entry, unit
 * conversion, reminder topics and drop sounds against shown text and stored preferences. Helpers
 * build each screen from the intent a click started, cycle the main activity's lifecycle as a
 * return to it would, and type a goal into WriteTarget. JUnit makes a new instance per test, so
 * each test gets a fresh MainActivity from the field initialisers.
 */
package st.info.water2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static st.info.water2023.WaterTabTest.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import me.itangqi.waveloadingview.WaveLoadingView;
import st.info.water2023.settingsActivities.NotificationActivity;
import st.info.water2023.settingsActivities.WaterGoal;
import st.info.water2023.settingsActivities.WaterUnits;
import st.info.water2023.settingsActivities.WriteTarget;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();

    /** Taps a row of the More tab and starts the screen it opens. */
    <T extends Activity> T open(int row, Class<T> screen) {
        main.findViewById(row).performClick();
        // getNextStartedActivity takes the intent the click started, so the built screen gets the
        // same target and extras.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Back on the Water tab after another screen. */
    void backToMain() {
        // Pausing, stopping, restarting and resuming runs the same callbacks as coming back from
        // another screen, so code that refreshes on them runs again.
        controller.pause().stop().restart().start().resume();
    }

    SharedPreferences prefs(String name) {
        return main.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    WriteTarget writeTarget(Activity goal, String typed) {
        goal.findViewById(R.id.dayInfoId).performClick();
        // The goal screen's dayInfo row starts WriteTarget; it is built from that intent so its
        // result can be handed back.
        WriteTarget write = Robolectric.buildActivity(WriteTarget.class, shadowOf(goal).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.addGoalId)).setText(typed);
        write.findViewById(R.id.saveGoalId).performClick();
        return write;
    }

    @Test
    public void newGoalIsShownStoredAndMeasuredAgainst() {
        WaterGoal goal = open(R.id.goalRowId, WaterGoal.class);
        assertEquals("2500 ml", text(goal, R.id.daytxtId));
        WriteTarget write = writeTarget(goal, "3000");
        assertTrue(write.isFinishing());
        Intent request = shadowOf(goal).getNextStartedActivityForResult().intent;
        // Robolectric does not deliver results by itself, so WriteTarget's result code and intent
        // are passed to the goal screen as the system would on return.
        shadowOf(goal).receiveResult(request, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertEquals("3000 ml", text(goal, R.id.daytxtId));
        assertEquals(3000, prefs("WaterGoalTime").getInt("dayGoal", 0));

        backToMain();
        assertEquals("Goal 3000 ml", ((WaveLoadingView) main.findViewById(R.id.waveLoadingView)).getBottomTitle());
        // No drink is logged yet, so the amount left equals the new goal.
        assertEquals("3000 ", text(main, R.id.differenceId));
    }

    @Test
    public void goalRejectsEmptyAndInvalidInput() {
        WaterGoal goal = open(R.id.goalRowId, WaterGoal.class);
        WriteTarget empty = writeTarget(goal, " ");
        assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        // Unlike the blank entry, 0, 10000 and 2.5 leave WriteTarget open; the toast is reset each
        // time so an earlier toast cannot pass the check.
        for (String typed : new String[]{"0", "10000", "2.5"}) {
            ShadowToast.reset();
            assertFalse(typed, writeTarget(goal, typed).isFinishing());
            assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(prefs("WaterGoalTime").contains("dayGoal"));
    }

    @Test
    public void unitChangeConvertsGoalAndTotals() {
        // Logs one 500 ml drink so the conversion of the day's total is checked too.
        main.findViewById(R.id.waterfive).performClick();
        WaterUnits units = open(R.id.unitRowId, WaterUnits.class);
        assertTrue(((CompoundButton) units.findViewById(R.id.mlId)).isChecked());
        units.findViewById(R.id.ozId).performClick();
        assertEquals("Water Unit set to oz", ShadowToast.getTextOfLatestToast());
        assertTrue(units.isFinishing());
        assertEquals("oz", prefs("WaterUnit").getString("wustore", null));
        // Switching to oz rewrites the stored goal and total as whole ounces: 2500 ml becomes 84
        // and 500 ml becomes 16.
        assertEquals(84, prefs("WaterGoalTime").getInt("dayGoal", 0));
        assertEquals(16, prefs("waterTotalDay").getInt("totalwaterDay", 0));

        backToMain();
        assertEquals("3 oz", text(main, R.id.oneId));
        assertEquals("Goal 84 oz", ((WaveLoadingView) main.findViewById(R.id.waveLoadingView)).getBottomTitle());
        assertEquals("oz", text(main, R.id.myunitId));
        // Adds a 3 oz drink, taking the total to 19 oz.
        main.findViewById(R.id.waterone).performClick();

        units = open(R.id.unitRowId, WaterUnits.class);
        assertTrue(((CompoundButton) units.findViewById(R.id.ozId)).isChecked());
        units.findViewById(R.id.mlId).performClick();
        assertEquals("Water Unit set to ml", ShadowToast.getTextOfLatestToast());
        assertEquals("ml", prefs("WaterUnit").getString("wustore", null));
        // Back in ml each ounce counts as 30: 84 × 30 = 2520 and 19 × 30 = 570, so the goal does
        // not return to 2500.
        assertEquals(2520, prefs("WaterGoalTime").getInt("dayGoal", 0));
        assertEquals(570, prefs("waterTotalDay").getInt("totalwaterDay", 0));

        // undo takes off the 3 oz drink as 90 ml
        backToMain();
        main.findViewById(R.id.customWaterId).performClick();
        // The centre title shows 570 − 90 = 480.
        assertEquals("480", ((WaveLoadingView) main.findViewById(R.id.waveLoadingView)).getCenterTitle());
    }

    @Test
    public void reminderSwitchUnsubscribesAndIsRemembered() {
        // The time830 topic belongs to Button9 and to the key "9" in the waterReminder
        // preferences.
        String topic = main.getString(R.string.time830);
        NotificationActivity reminders = open(R.id.reminderRowId, NotificationActivity.class);
        // Reminders start checked, as Button17 shows; unchecking Button9 unsubscribes its topic
        // and stores false.
        assertTrue(((CompoundButton) reminders.findViewById(R.id.Button17)).isChecked());
        reminders.findViewById(R.id.Button9).performClick();
        assertFalse(FirebaseMessaging.getInstance().topics.contains(topic));
        assertFalse(prefs("waterReminder").getBoolean("9", true));

        reminders = open(R.id.reminderRowId, NotificationActivity.class);
        // Reopening reads the stored state: Button9 stays off and Button8 stays on, so one toggle
        // affects only its own reminder.
        assertFalse(((CompoundButton) reminders.findViewById(R.id.Button9)).isChecked());
        assertTrue(((CompoundButton) reminders.findViewById(R.id.Button8)).isChecked());
        reminders.findViewById(R.id.Button9).performClick();
        assertTrue(FirebaseMessaging.getInstance().topics.contains(topic));
        assertTrue(prefs("waterReminder").getBoolean("9", false));
    }

    @Test
    public void dropSoundPlaysOnlyWhileSoundIsOn() {
        for (int sound : new int[]{R.raw.drop, R.raw.dropsound}) {
            // Each raw sound gets media info, a 100 ms duration and no preparation delay, so the
            // shadow media player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://st.info.water2023/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        WaterFrag water = null;
        // The WaterFrag is found among the activity's fragments to reach its two players.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WaterFrag) water = (WaterFrag) fragment;
        }
        // The switch starts on, so this first click turns sound off.
        main.findViewById(R.id.soundId).performClick();
        assertEquals("off", prefs("WaterSound").getString("wsstatus", null));
        main.findViewById(R.id.waterone).performClick();
        main.findViewById(R.id.customWaterId).performClick();
        // With sound off, neither adding nor undoing a drink starts a player.
        assertFalse(water.mp.isPlaying() || water.delmp.isPlaying());

        main.findViewById(R.id.soundId).performClick();
        assertEquals("on", prefs("WaterSound").getString("wsstatus", null));
        main.findViewById(R.id.waterone).performClick();
        // mp plays when a drink is added, and delmp on undo.
        assertTrue(water.mp.isPlaying());
        main.findViewById(R.id.customWaterId).performClick();
        assertTrue(water.delmp.isPlaying());
    }
}
