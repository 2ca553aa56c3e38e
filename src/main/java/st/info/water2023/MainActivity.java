/*
 * Hosts the app's two tabs, "Water" and "More", in a ViewPager linked to a TabLayout, backed by an
 * adapter that keeps fragments and titles in parallel lists. Before the pager is built, onCreate
 * opens the "marsha" and "RemPref" preference files and calls setToTopic. setToTopic subscribes
 * the device to ten Firebase Cloud Messaging topics once, guarded by a boolean flag in "marsha".
 */
package st.info.water2023;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    SharedPreferences firstLogin;
    SharedPreferences.Editor firstEditor;
    SharedPreferences topicPref;
    SharedPreferences.Editor topicEditor;
    SharedPreferences remPref;
    SharedPreferences.Editor remEditor;
    int rowId=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opened before setToTopic runs, because that method reads and writes the "setTopic" flag
        // through topicPref and topicEditor.
        topicPref=getApplicationContext().getSharedPreferences("marsha", Context.MODE_PRIVATE);
        topicEditor=topicPref.edit();

        remPref=getApplicationContext().getSharedPreferences("RemPref",Context.MODE_PRIVATE);
        remEditor=remPref.edit();



        setToTopic();


        //setting view pager
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);


        tabLayout =findViewById(R.id.tabs);
        // Tab titles come from the adapter's getPageTitle, so this has to follow setupViewPager to
        // pick up "Water" and "More".
        tabLayout.setupWithViewPager(viewPager);


    }

    private void setupViewPager(ViewPager viewPager) {
        // Tab order follows addFragment order: position 0 is Water and position 1 is More. Both
        // are added before setAdapter, so getCount is already 2 when the pager first asks.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WaterFrag(),"Water");


        adapter.addFragment(new SettingsFrag(),"More");


        viewPager.setAdapter(adapter);
    }

    /**
     * addFragment is the only writer to the two lists and appends to both at once, so index i
     * names the same page in each.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }


        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment,String title){
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void setToTopic() {
        // The flag defaults to true when absent, so the first launch subscribes; after that it is
        // false and later launches skip every call.
        if(topicPref.getBoolean("setTopic",true)){

            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time7));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time830));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time10));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time1130));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time13));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time1430));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time16));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time1730));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time19));
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.time2030));
            // The flag is written as soon as the subscription calls are issued, not when they
            // complete; commit writes it synchronously.
            topicEditor.putBoolean("setTopic",false);
            topicEditor.commit();

        }


    }

}
