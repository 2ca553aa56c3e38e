/*
 * Lists every drink history record from the database, newest first. It reads all rows through
 * DatabaseHandler.getAllHistory and reverses the list in place before handing it to
 * CustomAdapterForHistory. When there are no rows, it shows a hint view instead.
 */
package st.info.water2023.settingsActivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Collections;
import java.util.List;

import st.info.water2023.R;
import st.info.water2023.db.Contact;
import st.info.water2023.db.CustomAdapterForHistory;
import st.info.water2023.db.DatabaseHandler;

public class TotalhistoryWater extends AppCompatActivity {
    DatabaseHandler db;
    TextView hint;
    Toolbar toolbar;
    SharedPreferences remPref;
    SharedPreferences.Editor remEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_totalhistory_water);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Drink History");
        db = new DatabaseHandler(this);
        remPref =getSharedPreferences("RemPref",MODE_PRIVATE);
        remEditor = remPref.edit();

        // Reading all history entries, newest first
        List<Contact> contacts = db.getAllHistory();
        hint=findViewById(R.id.hintId);
        // The reversal changes the same list object that the adapter receives on the next lines,
        // so it must happen before setAdapter for the adapter to see the new order.
        Collections.reverse(contacts);
        ListView lv = findViewById(R.id.list);
        lv.setAdapter(new CustomAdapterForHistory(this,R.layout.total_history_style,contacts));
        // setEmptyView lets the ListView itself show the hint while the adapter is empty. The
        // explicit setVisibility and setText make the message appear immediately with this
        // wording.
        if(contacts.size()==0){
            lv.setEmptyView(hint);
            hint.setVisibility(View.VISIBLE);
            hint.setText("No history entries found");
        }
    }
}
