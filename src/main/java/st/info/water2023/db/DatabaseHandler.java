/*
 * SQLite store "waterManager" at version 1 with two tables: contacts holds each logged drink and
 * history holds one row per closed day. Drinks are inserted one at a time, counted by date, read
 * back newest first and removed by id; deleteAllRecords appends a day's total to history and then
 * clears every drink. All values, volumes and totals included, are stored as text.
 */
package st.info.water2023.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The drinks of the current day (contacts) and the totals of past days (history). */
public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "waterManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone_number TEXT, time TEXT, date TEXT, unit TEXT)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, total TEXT, unit TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addContact(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("name", contact.name);
        values.put("phone_number", contact.phoneNumber);
        values.put("time", contact.time);
        values.put("date", contact.date);
        values.put("unit", contact.unit);
        getWritableDatabase().insert("contacts", null, values);
    }

    /**
     * Counts rows whose date text matches exactly, so the date must use the same format it was
     * stored with; no match gives 0.
     */
    public int getContactsCount(String date) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM contacts WHERE date = ?", new String[]{date})) {
            return cursor.getCount();
        }
    }

    /** The newest drink, or null when there is none. */
    public Contact deleterlastRecord() {
        // AUTOINCREMENT ids only grow, so the highest id is the latest insert; the row is only
        // read here, and removal goes through deleteContact with its id.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, phone_number, time, date, unit FROM contacts ORDER BY id DESC LIMIT 1", null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Contact contact = new Contact(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
            // The constructor takes no id, so it is set afterwards; deleteContact needs it.
            contact.id = cursor.getInt(0);
            return contact;
        }
    }

    public void deleteContact(String id) {
        getWritableDatabase().delete("contacts", "id = ?", new String[]{id});
    }

    /** Closes a day: keeps its total as a history row and removes its drinks. */
    public void deleteAllRecords(String total, String date, String unit) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("total", total);
        values.put("unit", unit);
        db.insert("history", null, values);
        // A null where clause deletes every drink row, whatever its date.
        db.delete("contacts", null, null);
    }

    /** Every past day, oldest first. */
    public List<Contact> getAllHistory() {
        List<Contact> history = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT date, total, unit FROM history ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // Columns 0, 1 and 2 are date, total and unit; the total lands in phoneNumber and
                // is read back through getPhoneNumber.
                history.add(new Contact(null, cursor.getString(1), null, cursor.getString(0), cursor.getString(2)));
            }
        }
        return history;
    }
}
