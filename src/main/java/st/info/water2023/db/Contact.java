package st.info.water2023.db;

/** One drink (name, volume in phoneNumber, time, date, unit), or one past day's total in the history. */
public class Contact {
    /**
     * id stays 0 unless the drink is read back from the database. addContact does not store it.
     */
    int id;
    String name, phoneNumber, time, date, unit;

    public Contact(String name, String phoneNumber, String time, String date, String unit) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.time = time;
        this.date = date;
        this.unit = unit;
    }

    public int getID() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDate() {
        return date;
    }

    public String getUnit() {
        return unit;
    }
}
