/*
 * Shows the daily water goal with the current unit suffix and lets the user change it. Tapping the
 * info icon or the goal row starts WriteTarget with request code 6. A RESULT_OK reply carries the
 * new number, which is shown and saved as "dayGoal" in the "WaterGoalTime" preferences. Request
 * code 5 instead stores the reply as "morningGoal" without touching the screen.
 */
package st.info.water2023.settingsActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import st.info.water2023.R;

public class WaterGoal extends AppCompatActivity {
    ImageButton editBtn;
    SharedPreferences waterGoalPref,spWaterUnit;
    SharedPreferences.Editor goalEditor;
    int dayVal;
    ImageView dayHintBtn;
    LinearLayout dayGoal;
    TextView daytxtGoal;
    String getUnitStatus;
    static final int TIME_DIALOG_ID = 1111;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_goal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Water Goal");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        waterGoalPref = getApplicationContext().getSharedPreferences("WaterGoalTime", MODE_PRIVATE);
        goalEditor = waterGoalPref.edit();
        spWaterUnit =getApplicationContext().getSharedPreferences("WaterUnit", MODE_PRIVATE);
        // The unit is read once here from "WaterUnit", defaulting to "ml". A unit changed
        // elsewhere appears only when this activity is created again.
        getUnitStatus = spWaterUnit.getString("wustore","ml");
        // Falls back to 2500 when no day goal has been saved, so a first launch shows "2500 ml".
        dayVal = waterGoalPref.getInt("dayGoal", 2500);
        dayGoal=findViewById(R.id.dayGoalId);
        daytxtGoal=findViewById(R.id.daytxtId);
        dayHintBtn=findViewById(R.id.dayInfoId);
        // editBtn and dayHintBtn both point to the view with id dayInfoId, so the info icon is the
        // control that opens the editor.
        editBtn=findViewById(R.id.dayInfoId);
        setData(dayVal);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(WaterGoal.this,WriteTarget.class);
                // WriteTarget uses this extra as the key for its own copy of the value in
                // "RemPref", so the entered number is also written there under "morningGoal".
                i.putExtra("waterGoal","morningGoal");
                // Request code 6 must match the day-goal branch in onActivityResult; using 5 here
                // would route the result into "morningGoal" instead.
                startActivityForResult(i,6);
            }
        });
        dayGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(WaterGoal.this,WriteTarget.class);
                i.putExtra("waterGoal","morningGoal");
                startActivityForResult(i,6);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // data is read only when resultCode is RESULT_OK. On cancel WriteTarget sends an intent
        // without "result", so that path is skipped entirely.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                int result;
                // 1500 is used only if an OK reply lacks the "result" extra.
                result = data.getIntExtra("result", 1500);
                goalEditor.putInt("morningGoal", result);
                goalEditor.commit();
            }
        }else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                int result;
                result = data.getIntExtra("result", 2500);
                // For example, an entry of 3000 with unit "ml" shows "3000 ml" and stores 3000 as
                // "dayGoal", so the next onCreate reads back the same value.
                daytxtGoal.setText(Integer.toString(result)+" "+getUnitStatus);
                goalEditor.putInt("dayGoal", result);
                goalEditor.commit();
            }
        }
    }

    /**
     * Formats a goal as the number, a space, and the unit read in onCreate; it relies on
     * daytxtGoal already being bound.
     */
    public void setData(int daydata){
        daytxtGoal.setText(Integer.toString(daydata)+" "+getUnitStatus);
    }
}
