/*
 * Settings screen. Two checkboxes store their states as "time1" and "date1" in the default
 * preferences, and both default to true. Two text links open web pages through ACTION_VIEW, and a
 * banner ad is loaded. While the activity exists, a battery receiver keeps the latest charge level
 * in a field. The receiver is registered in onCreate and unregistered in onDestroy, so these two
 * calls must stay paired.
 */
package com.selronex.voicelockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selronex.voicelockscreen.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SettingsActivity extends AppCompatActivity {
    CheckBox cb_time,cb_date;
    /**
     * Written only by the battery receiver, with the "level" extra or 0 when that extra is absent.
     */
    int level;
    TextView textPrivacy,textMoreApps;
    SharedPreferences.Editor editor;
    private BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                level = intent.getIntExtra("level",0);
        }
    };
    private AdView mAdView;
    ImageView img_tb;
    TextView tv_tb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Initializes the mobile ads SDK before the banner below requests its ad.
        MobileAds.initialize(this, " ca-app-pub-0000000000000000/0000000000");
        mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // right away and then each later change.
        registerReceiver(broadcastReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        tv_tb = findViewById(R.id.tv_toolbar);
        textMoreApps = findViewById(R.id.textMoreApps);
        textPrivacy = findViewById(R.id.textPrivacy);
        img_tb = findViewById(R.id.img_tb);
        cb_time = findViewById(R.id.checkBox1);
        cb_date = findViewById(R.id.checkBox2);
        tv_tb.setText("Settings");

        // The toolbar image acts as a back control, because onMenuScreen finishes this activity.
        img_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuScreen();
            }
        });
        SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Both checkbox listeners share this one editor, and each change is committed at once.
        editor = getPrefs.edit();

        // setChecked runs before the listeners are attached, so loading the saved state does not
        // write it back.
        cb_time.setChecked(getPrefs.getBoolean("time1",true));
        cb_date.setChecked(getPrefs.getBoolean("date1",true));

        cb_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked. Unchecking writes false, and a later load
                // restores the box unchecked.
                if(isChecked){
                    editor.putBoolean("time1",true);
                    editor.commit();
                }else{
                    editor.putBoolean("time1",false);
                    editor.commit();
                }
            }
        });
        cb_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putBoolean("date1",true);
                    editor.commit();
                }else{
                    editor.putBoolean("date1",false);
                    editor.commit();
                }

            }
        });
        textMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https URI is handled by a browser or a store app, and the
                // catch blocks any exception raised when starting it.
                Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                try {
                    startActivity(moreIntent);
                } catch (Exception e) {
                    moreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));

                }

            }
        });
        textPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same ACTION_VIEW pattern as the link above, this time for the privacy policy
                // page.
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(Uri.parse("https://privacy.example/privacy-policy.html"));
                try {
                    startActivity(privacyIntent);
                } catch (Exception e) {
                    privacyIntent.setData(Uri.parse("https://privacy.example/privacy-policy.html"));

                }

            }
        });
    }
    /**
     * finish returns to the activity below this one in the back stack.
     */
    public void onMenuScreen(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this depends on the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
