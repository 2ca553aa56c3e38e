/*
 * Collects a numeric goal from the user and sends it back to the activity that started it. The
 * preference key comes from the "waterGoal" extra. On save, a whole number from 1 to 9999 is
 * stored under that key in "RemPref" and returned as the "result" extra with RESULT_OK. Blank
 * input cancels and closes, while any other invalid input shows a toast and keeps the screen open.
 */
package st.info.water2023.settingsActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import st.info.water2023.R;

public class WriteTarget extends AppCompatActivity {
    Intent startIntent;
    Button saveBtn;
    EditText goalInput;
    SharedPreferences remPref;
    SharedPreferences.Editor remEditor;
    String goalKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_target);
        startIntent=getIntent();
        // WaterGoal passes "morningGoal" here, so that is the key written to "RemPref".
        goalKey=startIntent.getStringExtra("waterGoal");
        goalInput=findViewById(R.id.addGoalId);
        saveBtn=findViewById(R.id.saveGoalId);
        remPref =getApplicationContext().getSharedPreferences("RemPref",MODE_PRIVATE);
        remEditor = remPref.edit();
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed first, so text of only spaces counts as blank and takes the
                // cancel path below.
                if(goalInput.getText().toString().trim().length()>0) {
                    String goalText=goalInput.getText().toString().trim();
                    int result;
                    try {
                        // parseInt rejects decimals such as "12.5", letters, and numbers outside
                        // the int range. The -1 set in the catch then fails the range check, so
                        // all of these produce the same toast.
                        result = Integer.parseInt(goalText);
                    } catch (NumberFormatException e) {
                        // Too long or not a whole number
                        result = -1;
                    }
                    // Both bounds are exclusive: "2500" is accepted, while "0", "-5" and "10000"
                    // are rejected.
                    if(result>0 && result<10000) {
                        remEditor.putInt(goalKey, result);
                        remEditor.commit();
                        Intent i = new Intent();
                        i.putExtra("result", result);
                        // The "result" extra is what WaterGoal.onActivityResult reads after
                        // checking for RESULT_OK.
                        setResult(RESULT_OK, i);
                        finish();
                    }else {
                        Toast.makeText(WriteTarget.this, "Enter valid number", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(WriteTarget.this, "Enter valid number", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    // The cancel intent carries no extra. Callers check for RESULT_OK before
                    // reading, so nothing is stored on this path.
                    setResult(RESULT_CANCELED, i);
                    finish();
                }
            }
        });
    }

}
