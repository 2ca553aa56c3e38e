/*
 * Checks the Water tab: cup buttons logging drinks, undo, progress toward the 2500 ml default
 * goal, the rollover of an old day into history, and the history screen. The static helpers read a
 * view's text and assert the wave's progress and centre total with the glass count and amount
 * left; MoreTabTest reuses text.
 */
package st.info.water2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.itangqi.waveloadingview.WaveLoadingView;
import st.info.water2023.db.Contact;
import st.info.water2023.db.DatabaseHandler;
import st.info.water2023.settingsActivities.TotalhistoryWater;

@RunWith(RobolectricTestRunner.class)
public class WaterTabTest {
    /**
     * getContactsCount compares date text exactly, so this pattern must match the one drinks are
     * stored with.
     */
    final String today = new SimpleDateFormat("dd MMM, yy").format(new Date());

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the decor view covers the whole window of a screen.
        return text(screen.getWindow().getDecorView(), id);
    }

    static void assertDay(MainActivity main, int progress, String total, String glasses, String left) {
        WaveLoadingView wave = main.findViewById(R.id.waveLoadingView);
        assertEquals(progress, wave.getProgressValue());
        assertEquals(total, wave.getCenterTitle());
        assertEquals(glasses, text(main, R.id.glassId));
        assertEquals(left, text(main, R.id.differenceId));
    }

    @Test
    public void cupAddsDrinkAndLeftStopsAtZeroPastGoal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutButtons).getVisibility());
        assertEquals("500 ml", text(main, R.id.fiveId));

        main.findViewById(R.id.waterfive).performClick();
        // 500 of 2500 ml is 20 percent, leaving 2000; the glass and left texts end with a space.
        assertDay(main, 20, "500", "1 ", "2000 ");
        DatabaseHandler db = new DatabaseHandler(main);
        assertEquals(1, db.getContactsCount(today));
        assertEquals(0, db.getContactsCount("01 Jan, 20"));
        Contact drink = db.deleterlastRecord();
        assertEquals("500", drink.getPhoneNumber());
        assertEquals("ml", drink.getUnit());

        main.findViewById(R.id.waterseven).performClick();
        main.findViewById(R.id.waterseven).performClick();
        main.findViewById(R.id.waterone).performClick();
        // The total 2600 passes the 2500 goal: progress is 2600 × 100 / 2500 = 104 and is not
        // capped, while the amount left stops at 0 rather than going to −100.
        assertDay(main, 104, "2600", "4 ", "0 ");
    }

    @Test
    public void undoRemovesNewestDrinkAndNothingWhenNone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.watertwo).performClick();
        main.findViewById(R.id.waterthree).performClick();
        main.findViewById(R.id.customWaterId).performClick();
        // Undo removed the newest drink, the waterthree one, leaving 200 ml: 200 of 2500 is 8
        // percent.
        assertDay(main, 8, "200", "1 ", "2300 ");
        main.findViewById(R.id.customWaterId).performClick();
        assertDay(main, 0, "0", "0 ", "2500 ");
        assertNull(new DatabaseHandler(main).deleterlastRecord());
        // Undo with no drinks left changes nothing and does not fail.
        main.findViewById(R.id.customWaterId).performClick();
        assertDay(main, 0, "0", "0 ", "2500 ");
    }

    /** The state that a day logged on 01 Jan, 20 leaves behind. */
    static DatabaseHandler yesterday(Context context) {
        // commit stores the values before the activity reads them; day is set to an old date with
        // 1500 ml in 3 glasses.
        context.getSharedPreferences("waterTotalDay", Context.MODE_PRIVATE).edit()
                .putString("day", "01 Jan, 20").putInt("totalwaterDay", 1500).putInt("glasscount", 3).commit();
        DatabaseHandler db = new DatabaseHandler(context);
        // A drink row dated that same day, which the rollover removes.
        db.addContact(new Contact("Water", "1500", "09:00", "01 Jan, 20", "ml"));
        return db;
    }

    @Test
    public void newDayMovesTotalIntoHistory() {
        // Seeded before the activity starts, so its first start finds a stale day.
        DatabaseHandler db = yesterday(org.robolectric.RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertDay(main, 0, "0", "0 ", "2500 ");
        assertEquals(0, db.getContactsCount("01 Jan, 20"));
        // The old day is now the first history row, holding its 1500 ml total.
        Contact day = db.getAllHistory().get(0);
        assertEquals("01 Jan, 20", day.getDate());
        assertEquals("1500", day.getPhoneNumber());
        assertEquals("ml", day.getUnit());

        // the screen stays open past midnight: undo and the next drink start the new day first
        WaterFrag water = (WaterFrag) main.getSupportFragmentManager().getFragments().get(0);
        yesterday(main);
        // Setting formattedDate back, with the old day seeded again, makes the fragment act as if
        // the date changed while it was open.
        water.formattedDate = "01 Jan, 20";
        // Undo first closes the old day, adding a second history row, and then finds no drink to
        // remove.
        main.findViewById(R.id.customWaterId).performClick();
        assertDay(main, 0, "0", "0 ", "2500 ");
        assertEquals("1500", db.getAllHistory().get(1).getPhoneNumber());
        yesterday(main);
        water.formattedDate = "01 Jan, 20";
        // Adding a drink also closes the old day first, so the 200 ml drink is stored under today
        // and a third history row appears.
        main.findViewById(R.id.watertwo).performClick();
        assertDay(main, 8, "200", "1 ", "2300 ");
        assertEquals(1, db.getContactsCount(today));
        assertEquals("1500", db.getAllHistory().get(2).getPhoneNumber());
    }

    @Test
    public void historyShowsNewestDayFirstOrHint() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.historyRowId).performClick();
        // The same intent builds the history screen twice, before and after history rows exist.
        Intent open = shadowOf(main).getNextStartedActivity();
        TotalhistoryWater empty = Robolectric.buildActivity(TotalhistoryWater.class, open).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.hintId).getVisibility());
        assertEquals("No history entries found", text(empty, R.id.hintId));

        DatabaseHandler db = new DatabaseHandler(main);
        // deleteAllRecords adds history rows directly; its clearing of contacts does not matter
        // here.
        db.deleteAllRecords("2100", "01 Jan, 20", "ml");
        db.deleteAllRecords("70", "02 Jan, 20", "oz");
        TotalhistoryWater history = Robolectric.buildActivity(TotalhistoryWater.class, open).setup().get();
        ListView list = history.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 holds the later day even though getAllHistory returns oldest first, so the
        // screen lists days in reverse.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("02 Jan, 20", text(newest, R.id.historyDateId));
        assertEquals("70 oz", text(newest, R.id.historyTotalId));
        assertEquals(View.GONE, history.findViewById(R.id.hintId).getVisibility());
    }
}
