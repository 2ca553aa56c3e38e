/*
 * Shows the day's water intake in a wave progress view. The user logs a drink by tapping a cup
 * button, or takes back the last one. Each add or undo first runs checkDay, which moves a finished
 * day's total into the database history and zeroes the counters. It then updates "totalwaterDay"
 * and "glasscount" in the "waterTotalDay" preferences and the database rows. Cup sizes follow the
 * ml or oz unit stored in "WaterUnit" and are copied into currentarray by setGlassunits. onStart
 * reloads unit, goal and totals each time the fragment becomes visible.
 */
package st.info.water2023;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import me.itangqi.waveloadingview.WaveLoadingView;

import st.info.water2023.db.Contact;
import st.info.water2023.db.DatabaseHandler;

public class WaterFrag extends Fragment {

    /**
     * Milliseconds between a tap and restoring the tapped button plus toggling the menu.
     */
    private static int MENU_CLOSE_DELAY = 500;
    FloatingActionButton fab;

    String formattedDate,getUnitStatus,getdate;
    Calendar c;
    DatabaseHandler db;
    MediaPlayer mp,delmp;
    int morGoalUpToTime,currentime;

    private boolean isOpen = false;
    private RelativeLayout layoutMain, layoutButtons, layoutContent;

    ImageView waterOne, waterTwo, waterThree, waterFive, waterSeven, customCupBtn;
    /**
     * Cup sizes by index in millilitres and in ounces. Both arrays have ten entries, matching
     * currentarray, which setGlassunits overwrites in full.
     */
    int[] mlarray = {100, 200, 250, 300, 500, 750, 1000, 50, 100, 250};
    int[] ozarray = {3,7, 9, 10, 17, 25, 34, 2,5, 9};

    /**
     * Holds the sizes for the active unit. Click handlers read it at tap time, so a unit change
     * applied through setGlassunits takes effect without registering the listeners again.
     */
    int[] currentarray = {100, 200, 250, 300, 500, 750, 1000, 50, 100, 250};



    TextView glassCountTxt,difftxt,myunit;
    TextView first, second, third, fifth, seventh, nineth, tenth;
    WaveLoadingView mWaveLoadingView;
    int dayGoal;
    SharedPreferences wsound;


    Set<String> tempset;
    Set<String> totalwaterarray;
    SharedPreferences.Editor editor, dayeditor,wuEditor;
    SharedPreferences sharedPreferences, spWaterUnit, daysharepre, waterGoalPref;
    int glasscount;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.water_frag, container, false);
        fab = rootView.findViewById(R.id.fab);

        layoutMain = rootView.findViewById(R.id.layoutMain);
        layoutButtons = rootView.findViewById(R.id.layoutButtons);
        layoutContent = rootView.findViewById(R.id.layoutContent);






        // MediaPlayer.create returns null if the sound can't be prepared, which is why every later
        // use checks for null.
        mp = MediaPlayer.create(getActivity(), R.raw.drop);
        delmp = MediaPlayer.create(getActivity(), R.raw.dropsound);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                viewMenu();

            }
        });


        waterOne = rootView.findViewById(R.id.waterone);
        waterTwo = rootView.findViewById(R.id.watertwo);
        waterThree = rootView.findViewById(R.id.waterthree);
        waterFive = rootView.findViewById(R.id.waterfive);
        waterSeven = rootView.findViewById(R.id.waterseven);
        customCupBtn = rootView.findViewById(R.id.customWaterId);

        glassCountTxt = rootView.findViewById(R.id.glassId);
        difftxt = rootView.findViewById(R.id.differenceId);
        myunit = rootView.findViewById(R.id.myunitId);

        first = rootView.findViewById(R.id.oneId);
        second = rootView.findViewById(R.id.twoId);
        third = rootView.findViewById(R.id.threeId);

        fifth = rootView.findViewById(R.id.fiveId);
        seventh = rootView.findViewById(R.id.sevenId);

        mWaveLoadingView = rootView.findViewById(R.id.waveLoadingView);

        requestNewInterstitial();

        editor = (sharedPreferences = getActivity().getSharedPreferences("DayInTake", Context.MODE_PRIVATE)).edit();

        wuEditor = (spWaterUnit=getActivity().getSharedPreferences("WaterUnit",Context.MODE_PRIVATE)).edit();
        // Any stored value other than "ml", ignoring case, selects the ounce sizes.
        getUnitStatus = spWaterUnit.getString("wustore", "ml");
        if (getUnitStatus.equalsIgnoreCase("ml")) {
            setGlassunits(mlarray,"ml");
        } else {
            setGlassunits(ozarray,"oz");
        }

        tempset = new HashSet<>();
        totalwaterarray = sharedPreferences.getStringSet("waterintake", tempset);
        waterGoalPref=getActivity().getSharedPreferences("WaterGoalTime",Context.MODE_PRIVATE);
        morGoalUpToTime=waterGoalPref.getInt("morgoaltime",32400);
        // Seconds since midnight, to the minute: at 14:30 this is 14*3600 + 30*60 = 52200.
        currentime= Calendar.getInstance().get(Calendar.HOUR_OF_DAY)*60*60+ Calendar.getInstance().get(Calendar.MINUTE)*60;
        // Defaults to 2500 when no goal is stored. Every percentage is divided by it, so a stored
        // 0 would make those integer divisions throw ArithmeticException.
        dayGoal = waterGoalPref.getInt("dayGoal", 2500);

        db = new DatabaseHandler(getActivity());
        dayeditor = (daysharepre = getActivity().getSharedPreferences("waterTotalDay", Context.MODE_PRIVATE)).edit();
        wsound=getActivity().getSharedPreferences("WaterSound",Context.MODE_PRIVATE);
            waterOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    addwater(currentarray[0], waterOne, "Water");
                }
            });

            waterTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addwater(currentarray[1], waterTwo, "Water");
                }
            });

            waterThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addwater(currentarray[2], waterThree, "Water");
                }
            });

            waterFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The fourth and fifth buttons use indexes 4 and 6 of currentarray, skipping 3
                    // and 5, matching the labels setGlassunits fills.
                    addwater(currentarray[4], waterFive, "Water");
                }
            });

            waterSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addwater(currentarray[6], waterSeven, "Water");
                }
            });

            customCupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Runs first so formattedDate holds today and an earlier day's records are
                    // already moved to history; the count then covers today's rows only.
                    checkDay();
                    if(db.getContactsCount(formattedDate)>0){
                        Contact mycont = db.deleterlastRecord();
                        // The volume is stored as text in the field read by getPhoneNumber, where
                        // addwater writes it.
                        int vol = Integer.parseInt(mycont.getPhoneNumber());
                        //a drink logged before a unit change is taken off in the new unit, as WaterUnits converts
                        if (!mycont.getUnit().equalsIgnoreCase(getUnitStatus)) {
                            // Example: 10 oz logged, unit now ml, removes 10*30 = 300. 500 ml
                            // logged, unit now oz, removes (int)(500*0.033814) = 16, truncated.
                            vol = getUnitStatus.equalsIgnoreCase("ml") ? vol * 30 : (int) (vol * 0.033814);
                        }
                        deleteWater(vol, mycont.getID(), customCupBtn);
                    }



                }
            });



        return rootView;

    }

    /** Starts a new day when the date has changed since the day that is stored: its total goes to the history. */
    private void checkDay() {
        c = Calendar.getInstance();


        // Days are told apart by this formatted string alone, taken in the device's default locale
        // and time zone.
        formattedDate = new SimpleDateFormat("dd MMM, yy").format(c.getTime());

        // With no stored day the default is today, so a first run takes the same-day branch and
        // only saves the date.
        getdate = daysharepre.getString("day", formattedDate);
        if (getdate.equalsIgnoreCase(formattedDate)) {
            dayeditor.putString("day", formattedDate);
            dayeditor.commit();
        } else {

            // The closed day's total is the sum of both stored counters. For example, 0 + 1800 is
            // handed to the database as "1800", with that day's date and the current unit.
            int dayTotal = daysharepre.getInt("totalwater", 0) + daysharepre.getInt("totalwaterDay", 0);

            db.deleteAllRecords(Integer.toString(dayTotal), getdate, getUnitStatus);
            dayeditor.putString("day", formattedDate);
            dayeditor.commit();

            // After the history write, the stored counters and the wave view are zeroed so the new
            // day starts at 0 and the labels follow.
            mWaveLoadingView.setProgressValue(0);
            dayeditor.putInt("totalwater", 0);
            dayeditor.putInt("totalwaterDay", 0);
            dayeditor.putInt("glasscount", 0);
            dayeditor.commit();
            mWaveLoadingView.setCenterTitle("0");
            updateBottomValues();

        }
    }

    private void viewMenu(){

        // isOpen flips as soon as an animation starts, not when it ends, so a quick second tap
        // starts the opposite animation.
        if (!isOpen) {
            int x = layoutContent.getRight();
            int y = layoutContent.getTop();

            int startRadius = 0;
            // The reveal grows from the content's top-right corner to the main layout's diagonal,
            // so it covers that layout from any corner; 1080 by 1920 gives about 2202.
            int endRadius = (int) Math.hypot(layoutMain.getWidth(), layoutMain.getHeight());

            fab.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), android.R.color.white, null)));
            fab.setImageResource(R.drawable.baseline_clear_black_36);
            Animator anim = ViewAnimationUtils.createCircularReveal(layoutButtons, x, y, startRadius, endRadius);
            layoutButtons.setVisibility(View.VISIBLE);

            anim.start();
            isOpen = true;

        } else {
            int x = layoutButtons.getRight();
            int y = layoutButtons.getTop();

            int startRadius = Math.max(layoutContent.getWidth(), layoutContent.getHeight());
            int endRadius = 0;

            fab.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null)));
            fab.setImageResource(R.drawable.baseline_local_drink_white_36);
            Animator anim = ViewAnimationUtils.createCircularReveal(layoutButtons, x, y, startRadius, endRadius);

            // Visibility becomes GONE only in onAnimationEnd; hiding earlier would cut off the
            // shrinking reveal.
            anim.addListener(new Animator.AnimatorListener() {
                @Override

                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutButtons.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            anim.start();
            isOpen = false;
        }
    }


    public void setGlassunits(int[] myarray,String getwater) {
        // Only indexes 0, 1, 2, 4 and 6 get labels, yet the loop copies the whole array. An array
        // longer than currentarray would throw ArrayIndexOutOfBoundsException, and a shorter one
        // would leave the old tail values in place.
        first.setText(myarray[0] + " " + getwater);

        second.setText(myarray[1] + " " + getwater);
        third.setText(myarray[2] + " " + getwater);

        fifth.setText(myarray[4] + " " + getwater);
        seventh.setText(myarray[6] + " " + getwater);

        for(int i=0;i<myarray.length;i++){
            currentarray[i]=myarray[i];
        }
    }


    //ADD WATER
    void  addwater(int volume,final View myview, String drinkName) {
        // The tapped button stays hidden until the delayed task restores it, so it can't be tapped
        // again during the delay.
        myview.setVisibility(View.INVISIBLE);
        playSound();
        // Must run before the sum below. On a new day it zeroes "totalwaterDay" so the drink
        // counts toward today, and it sets the formattedDate stored with the record.
        checkDay();
        int all = daysharepre.getInt("totalwaterDay", 0) + volume;

        // Integer percent of the goal: 750 with a goal of 2500 gives 30. Totals above the goal
        // pass values over 100 unchanged.
        mWaveLoadingView.setProgressValue(all*100/dayGoal);
        dayeditor.putInt("totalwaterDay", all);
        dayeditor.putInt("glasscount", daysharepre.getInt("glasscount", 0) + 1);
        dayeditor.commit();
        mWaveLoadingView.setCenterTitle(Integer.toString(daysharepre.getInt("totalwaterDay", 0)));

        // On successive drinks "adcount" is stored as 2, 3, 4, 1, 2 and so on: above 3 it resets
        // to 1, otherwise it grows by one.
        if(daysharepre.getInt("adcount",1)>3){
            dayeditor.putInt("adcount",1);
            dayeditor.commit();

        }else {
            int addone = daysharepre.getInt("adcount",1) + 1;
            dayeditor.putInt("adcount",addone);
            dayeditor.commit();
        }

        c = Calendar.getInstance();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        updateBottomValues();

        // Stores the unit in force at logging time, which the undo handler compares with the
        // current unit.
        db.addContact(new Contact(drinkName, Integer.toString(volume), timeFormat.format(c.getTime()), formattedDate, spWaterUnit.getString("wustore", "ml")));

        // Handler() binds to the calling thread's looper, the main thread here. After the delay,
        // viewMenu toggles, closing the menu that was opened to pick a cup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                myview.setVisibility(View.VISIBLE);
                viewMenu();
            }
        }, MENU_CLOSE_DELAY);
    }
    void deleteWater(int deleteVol, int removeId, final View myview) {
        myview.setVisibility(View.INVISIBLE);


        // Each undo replaces the player with a fresh one so the sound plays from the start.
        if (delmp != null) {
            delmp.reset();
            delmp.release();
        }
        delmp = MediaPlayer.create(getActivity(), R.raw.dropsound);

        if (wsound.getString("wsstatus", "on").equalsIgnoreCase("on")) {
            if (delmp != null) {
                delmp.start();
            }
        }


        int toDel = daysharepre.getInt("totalwaterDay", 0);
        // When today's stored total is 0, nothing is subtracted or deleted, but the button still
        // reappears and the menu still toggles below.
        if (toDel > 0) {
            int dif = toDel - deleteVol;

            // Example: 1000 minus a 250 drink leaves 750, which is 30 percent of a 2500 goal.
            mWaveLoadingView.setProgressValue(dif*100/dayGoal);
            dayeditor.putInt("totalwaterDay", dif);
            dayeditor.putInt("glasscount", daysharepre.getInt("glasscount", 0) - 1);
            dayeditor.commit();
            mWaveLoadingView.setCenterTitle(Integer.toString(daysharepre.getInt("totalwaterDay", 0)));
            db.deleteContact(Integer.toString(removeId));

            updateBottomValues();


        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                myview.setVisibility(View.VISIBLE);
                viewMenu();
            }
        }, MENU_CLOSE_DELAY);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
        if (delmp != null) {
            delmp.release();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The players are created in onCreateView, so they are released when the view goes away.
        if (mp != null) {
            mp.release();
        }
        if (delmp != null) {
            delmp.release();
        }

    }

    public void playSound(){
        //release the previous player before creating a new one
        if (mp != null) {
            mp.reset();
            mp.release();
        }
        mp = MediaPlayer.create(getActivity(), R.raw.drop);

        // The sound plays only when the "wsstatus" value in "WaterSound" is "on", ignoring case; a
        // missing value counts as on.
        if(wsound.getString("wsstatus","on").equalsIgnoreCase("on")){
            if (mp != null) {
                mp.start();
            }
        }

    }


    private void requestNewInterstitial() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, so a unit or goal changed while the fragment was stopped
        // shows up in the labels, the cup sizes and the wave.
        getUnitStatus = spWaterUnit.getString("wustore", "ml");
        if (getUnitStatus.equalsIgnoreCase("ml")) {
            setGlassunits(mlarray,"ml");
        } else {
            setGlassunits(ozarray,"oz");
        }
        // Runs before the reads below, so a day that ended while the fragment was stopped shows as
        // zero.
        checkDay();

        dayGoal = waterGoalPref.getInt("dayGoal", 2500);
        mWaveLoadingView.setProgressValue(daysharepre.getInt("totalwaterDay", 0) * 100 / dayGoal);
        mWaveLoadingView.setBottomTitle("Goal " + Integer.toString(waterGoalPref.getInt("dayGoal", 2500)) + " " + getUnitStatus);
        mWaveLoadingView.setCenterTitle(Integer.toString(daysharepre.getInt("totalwaterDay", 0)));
        myunit.setText(getUnitStatus);
        glassCountTxt.setText(Integer.toString(daysharepre.getInt("glasscount", 0)) + " ");

        // The remaining amount is clamped at zero: with a 2500 goal, drinking 2700 shows "0 " and
        // drinking 1800 shows "700 ".
        if ((waterGoalPref.getInt("dayGoal", 2500)) - daysharepre.getInt("totalwaterDay", 0) < 0) {
            difftxt.setText("0 ");
        } else {
            difftxt.setText(waterGoalPref.getInt("dayGoal", 2500) - daysharepre.getInt("totalwaterDay", 0) + " ");
        }
    }


    /**
     * Refreshes the unit, glass count and remaining-amount labels from storage without touching
     * the wave view; addwater, deleteWater and checkDay call it after each change.
     */
    public void updateBottomValues() {
        myunit.setText(getUnitStatus);
        glassCountTxt.setText(Integer.toString(daysharepre.getInt("glasscount", 0)) + " ");

        if ((waterGoalPref.getInt("dayGoal", 2500)) - daysharepre.getInt("totalwaterDay", 0) < 0) {
            difftxt.setText("0 ");
        } else {
            difftxt.setText(waterGoalPref.getInt("dayGoal", 2500) - daysharepre.getInt("totalwaterDay", 0) + " ");
        }

    }
}
