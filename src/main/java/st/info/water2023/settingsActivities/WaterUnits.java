/*
 * Switches the stored water unit between ml and oz and rescales every stored amount to match.
 * onCreate snapshots the morning goal, day goal and two consumption totals from "WaterGoalTime"
 * and "waterTotalDay". It then checks the radio button for the saved unit. On a change, the
 * listener writes the new unit and the four converted values, then closes the screen.
 */
package st.info.water2023.settingsActivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import st.info.water2023.R;

public class WaterUnits extends AppCompatActivity {
    private RadioGroup wuGroup;
    private RadioButton mlRadio,ozRadio;
    SharedPreferences wuPref,daysharepre,waterGoalPref;
    SharedPreferences.Editor wuEditor,dayeditor,goalEditor;
    /**
     * These four values are read once in onCreate and the listener converts these snapshots.
     * Because the activity finishes after one conversion, no screen instance converts twice.
     */
    int morWaterGoal,totWaterConsumed,dayWaterGoal,totalDayWaterConsumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_units);
        wuGroup = findViewById(R.id.wUnitId);
        mlRadio = findViewById(R.id.mlId);
        ozRadio = findViewById(R.id.ozId);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Water Unit");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        wuPref = getApplicationContext().getSharedPreferences("WaterUnit", MODE_PRIVATE);
        wuEditor = wuPref.edit();
        daysharepre = getApplicationContext().getSharedPreferences("waterTotalDay", MODE_PRIVATE);
        dayeditor = daysharepre.edit();

        waterGoalPref = getApplicationContext().getSharedPreferences("WaterGoalTime", MODE_PRIVATE);
        goalEditor = waterGoalPref.edit();
        morWaterGoal=waterGoalPref.getInt("morningGoal",1500);
        // Totals default to 0 and goals to 1500 and 2500, so missing keys are converted from those
        // defaults and written back.
        totWaterConsumed=daysharepre.getInt("totalwater", 0);
        //Day goal
        dayWaterGoal=waterGoalPref.getInt("dayGoal",2500);
        totalDayWaterConsumed=daysharepre.getInt("totalwaterDay", 0);
        String savedUnit=wuPref.getString("wustore","ml");
        // Any saved value other than "ml", ignoring case, checks oz. The button is checked before
        // the listener is attached, so restoring the saved unit does not trigger a conversion.
        if(savedUnit.equalsIgnoreCase("ml")){
            mlRadio.setChecked(true);
        }else{
            ozRadio.setChecked(true);
        }
        wuGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        // Switching to ml treats the snapshot values as ounces and multiplies each
                        // by 30. For example, 84 oz becomes 2520 ml.
                        if(checkedId==R.id.mlId){
                            wuEditor.putString("wustore", "ml");
                            wuEditor.commit();
                            //update Morning Goal
                            int getmlFromOz=morWaterGoal*30;
                            //update Water TOTAL
                            int totalWfromOz=totWaterConsumed*30;
                            //update Day Water Goal
                            int daygetmlFromOz=dayWaterGoal*30;
                            //update Total day Water Consumed
                            int daytotWaterFromOz=totalDayWaterConsumed*30;

                            // The four converted values go to two different preference files. Each
                            // putInt is followed by its own synchronous commit, so values already
                            // written stay saved even if a later step does not run.
                            dayeditor.putInt("totalwater",totalWfromOz);
                            dayeditor.commit();
                            //update total day
                            dayeditor.putInt("totalwaterDay",daytotWaterFromOz);
                            dayeditor.commit();
                            //update Morning Goal
                            goalEditor.putInt("morningGoal",getmlFromOz);
                            goalEditor.commit();
                            //update Day goal
                            goalEditor.putInt("dayGoal",daygetmlFromOz);
                            goalEditor.commit();

                            Toast.makeText(WaterUnits.this, "Water Unit set to ml", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            wuEditor.putString("wustore", "oz");
                            wuEditor.commit();
                            //update Morning Goal
                            double getozFromMl=morWaterGoal*0.033814;
                            double totalOzfromMl=totWaterConsumed*0.033814;
                            //update Day Water Goal
                            double daygetozFromMl=dayWaterGoal*0.033814;
                            //update Total day Water Consumed
                            double daytotOzFromMl=totalDayWaterConsumed*0.033814;
                            //update Water TOTAL
                            dayeditor.putInt("totalwater",(int)totalOzfromMl);
                            dayeditor.commit();
                            //update Morning Goal
                            goalEditor.putInt("morningGoal", (int) getozFromMl);
                            goalEditor.commit();
                            //update Total day
                            dayeditor.putInt("totalwaterDay",(int)daytotOzFromMl);
                            dayeditor.commit();
                            //update Day Water Goal
                            goalEditor.putInt("dayGoal", (int) daygetozFromMl);
                            goalEditor.commit();

                            Toast.makeText(WaterUnits.this, "Water Unit set to oz", Toast.LENGTH_SHORT).show();
                            // Finishing after the first change ends the screen, so at most one
                            // conversion happens per visit.
                            finish();
                        }
                    }
                }
        );

    }

}
