/*
 * Adapter that fills one list row per history Contact from the given row layout, reusing a row the
 * list passes back and inflating a new one only when there is none. The total is read from the
 * phoneNumber field and shown with its unit, for example "70 oz".
 */
package st.info.water2023.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import st.info.water2023.R;

/** One row a past day: its date, and its total with its unit. */
public class CustomAdapterForHistory extends ArrayAdapter<Contact> {
    private final int resource;

    public CustomAdapterForHistory(Context context, int resource, List<Contact> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Contact day = getItem(position);
        ((TextView) row.findViewById(R.id.historyDateId)).setText(day.getDate());
        ((TextView) row.findViewById(R.id.historyTotalId)).setText(day.getPhoneNumber() + " " + day.getUnit());
        return row;
    }
}
