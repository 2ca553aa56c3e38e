/*
 * Lets the user switch ten reminder time slots on or off, each bound to a Firebase Cloud Messaging
 * topic. onCreate reads a stored boolean for each slot from the "waterReminder" preferences and
 * sets its switch before attaching a listener. After that, every toggle goes through
 * setTruePreference or setFalsePreference. These subscribe to or unsubscribe from the slot's topic
 * and persist the new state through the shared reminderEditor.
 */
package st.info.water2023.settingsActivities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;

import st.info.water2023.R;

public class NotificationActivity extends AppCompatActivity {
    /**
     * reminderPref holds one boolean per slot, keyed by the strings "8" to "17"; remPref is the
     * "RemPref" file, read here only for colours in changeStatusBarColor.
     */
    SharedPreferences reminderPref,remPref;
    SharedPreferences.Editor reminderEditor,remEditor;
    Toolbar toolbar;
    Switch reminder8,reminder9,reminder10,reminder11,reminder12,reminder13,reminder14,reminder15,reminder16,reminder17,
    reminder18,reminder19,reminder20,reminder21,reminder22,friendButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The application context is used, so every screen that opens "waterReminder" reads and
        // writes the same private preferences file.
        reminderPref =getApplicationContext().getSharedPreferences("waterReminder",MODE_PRIVATE);
        reminderEditor = reminderPref.edit();

        remPref = getApplicationContext().getSharedPreferences("RemPref", MODE_PRIVATE);
        remEditor = remPref.edit();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above; swapping these steps would make these calls fail on a null action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Reminder");
        reminder8=findViewById(R.id.Button8);
        reminder9=findViewById(R.id.Button9);
        reminder10=findViewById(R.id.Button10);
        reminder11=findViewById(R.id.Button11);
        reminder12=findViewById(R.id.Button12);
        reminder13=findViewById(R.id.Button13);
        reminder14=findViewById(R.id.Button14);
        reminder15=findViewById(R.id.Button15);
        reminder16=findViewById(R.id.Button16);
        reminder17=findViewById(R.id.Button17);

        // A missing key defaults to true, so a slot the user has never touched shows as on. The
        // checked state is set before the listeners are attached below, so restoring it does not
        // fire onCheckedChanged and does not re-send a subscribe request on every visit.
        if(reminderPref.getBoolean("8", true)){
            reminder8.setChecked(true);
        } else {
            reminder8.setChecked(false);
        }
        if(reminderPref.getBoolean("9", true)){
            reminder9.setChecked(true);
        } else {
            reminder9.setChecked(false);
        }if(reminderPref.getBoolean("10", true)){
            reminder10.setChecked(true);
        } else {
            reminder10.setChecked(false);
        }if(reminderPref.getBoolean("11", true)){
            reminder11.setChecked(true);
        } else {
            reminder11.setChecked(false);
        }if(reminderPref.getBoolean("12", true)){
            reminder12.setChecked(true);
        } else {
            reminder12.setChecked(false);
        }if(reminderPref.getBoolean("13", true)){
            reminder13.setChecked(true);
        } else {
            reminder13.setChecked(false);
        }if(reminderPref.getBoolean("14", true)){
            reminder14.setChecked(true);
        } else {
            reminder14.setChecked(false);
        }if(reminderPref.getBoolean("15", true)){
            reminder15.setChecked(true);
        } else {
            reminder15.setChecked(false);
        }if(reminderPref.getBoolean("16", true)){
            reminder16.setChecked(true);
        } else {
            reminder16.setChecked(false);
        }if(reminderPref.getBoolean("17", true)){
            reminder17.setChecked(true);
        } else {
            reminder17.setChecked(false);
        }

        // Each listener pairs a preference key with a topic string resource, for example key "8"
        // with R.string.time7. The key numbers and resource names do not match one to one, so keep
        // each pair together when editing a slot.
        reminder8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("8", getString(R.string.time7));
                else
                    setFalsePreference("8", getString(R.string.time7));
            }
        });
        reminder9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("9",getString(R.string.time830));
                else
                    setFalsePreference("9",getString(R.string.time830));
            }
        });
        reminder10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("10",getString(R.string.time10));
                else
                    setFalsePreference("10",getString(R.string.time10));
            }
        });
        reminder11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("11",getString(R.string.time1130));
                else
                    setFalsePreference("11",getString(R.string.time1130));
            }
        });
        reminder12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("12",getString(R.string.time13));
                else
                    setFalsePreference("12",getString(R.string.time13));
            }
        });
        reminder13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("13",getString(R.string.time1430));
                else
                    setFalsePreference("13",getString(R.string.time1430));
            }
        });
        reminder14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("14",getString(R.string.time16));
                else
                    setFalsePreference("14",getString(R.string.time16));
            }
        });
        reminder15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("15",getString(R.string.time1730));
                else
                    setFalsePreference("15",getString(R.string.time1730));
            }
        });
        reminder16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("16",getString(R.string.time19));
                else
                    setFalsePreference("16",getString(R.string.time19));
            }
        });
        reminder17.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    setTruePreference("17",getString(R.string.time2030));
                else
                    setFalsePreference("17",getString(R.string.time2030));
            }
        });

    }

    /**
     * subscribeToTopic runs asynchronously and its result is not waited for, so the stored true
     * records the user's choice rather than a confirmed subscription. commit writes to disk
     * synchronously before returning.
     */
    public void setTruePreference(String key,String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        reminderEditor.putBoolean(key, true);
        reminderEditor.commit();
    }

    /**
     * Mirror of setTruePreference: unsubscribes from the topic and stores false under the same
     * key, so the switch comes back off the next time the screen opens.
     */
    public void setFalsePreference(String key,String topic){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        reminderEditor.putBoolean(key, false);
        reminderEditor.commit();
    }

    /**
     * Reads the status bar and toolbar colours from "RemPref", with defaults "#1976D2" and
     * "#039be5". Color.parseColor throws IllegalArgumentException on a malformed stored string.
     * The toolbar field must already be assigned, which onCreate does. setStatusBarColor needs API
     * 21, which is why only that part sits behind the Lollipop check.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(remPref.getString("scolor", "#1976D2")));
        }
        toolbar.setBackgroundColor(Color.parseColor(remPref.getString("tcolor", "#039be5")));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
