/*
 * Shows a lock screen with the current time and date and a banner ad, and dismisses it when the
 * spoken phrase equals the stored password. Tapping the mic starts the system speech recognizer
 * with request code 2. onActivityResult compares the top result with the "pass" value in default
 * shared preferences. A match gives a toast, a short vibration, the home screen and process exit;
 * a miss gives a long vibration and then shows or reloads the interstitial ad. onPause pulls the
 * task back to the front and onBackPressed is empty, which keeps the screen in front.
 */
package com.selronex.voicelockscreen.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selronex.voicelockscreen.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SpeakPasswordActivity extends AppCompatActivity {

    public String text;
    /**
     * Filled by load_data from the "sharedPrefs" file and shown by update_views; stays null until
     * load_data runs.
     */
    public String pass;
    private final int REQ_CODE_SPEECH_OUTPUT = 143;
    /**
     * Sent with the recognizer intent and checked again in onActivityResult, so both uses must
     * keep the same value.
     */
    private final int speechRequestCode = 2;
    ImageView btn1,btn;
    SharedPreferences sharedPreferences;
    SharedPreferences date_time_prefs;
    SharedPreferences.Editor editor;

    TextView textView;

    Vibrator vibrator;
    TextView tv_toolbar,tv_date,tv_time_min,tv_time_hour,tv_amPm,tv_dayName;
    Calendar cal;
    int year_num, month_num, date;

 private AdView mAdView;

    private PublisherInterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_password);


        // The SDK is initialized before the banner and interstitial requests below are issued.
        MobileAds.initialize(this, " YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The interstitial is requested up front so that InitAdmobInterstitial can show it after
        // an attempt instead of waiting for a fresh load.
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());


        btn = findViewById(R.id.mic_btn);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        btn.startAnimation(anim);
        textView = findViewById(R.id.voice_text);

        tv_date = findViewById(R.id.tv_date);
        tv_time_hour = findViewById(R.id.tv_time_hour);
        tv_time_min = findViewById(R.id.tv_time_min);
        tv_amPm = findViewById(R.id.tv_amPm);
        tv_dayName = findViewById(R.id.tv_dayName);


        Typeface myCustomFont = Typeface.createFromAsset(this.getAssets(), "fonts/adidas.ttf");
        tv_date.setTypeface(myCustomFont);
        tv_time_hour.setTypeface(myCustomFont);
        tv_time_min.setTypeface(myCustomFont);
        tv_amPm.setTypeface(myCustomFont);
        tv_dayName.setTypeface(myCustomFont);


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak your Password");
                // With a maximum of one result, the EXTRA_RESULTS list read in onActivityResult
                // holds at most one candidate, and only index 0 is compared.
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toLanguageTag());

                startActivityForResult(intent, speechRequestCode);
            }
        });

        cal = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        year_num = c.get(Calendar.YEAR);
        // MONTH is zero-based, so month_num is shifted to 1..12; the set below shifts it back to
        // the same month only so the "MMMM" pattern can name it. For example, MONTH 2 gives
        // month_num 3, is set back to 2, and formats as "March".
        month_num = c.get(Calendar.MONTH) + 1;
        date = c.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        c.set(Calendar.MONTH, month_num - 1);
        String month_name = month_date.format(c.getTime());

        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = simpleDateformat.format(d);


        date_time_prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing "time1" key counts as true, so the clock shows by default. "hh" is a 12-hour
        // field, so 14:05 shows "02", "05" and "PM".
        if (date_time_prefs.getBoolean("time1", true)) {
            tv_time_hour.setText(new SimpleDateFormat("hh", Locale.US).format(new Date()));
            tv_time_min.setText(new SimpleDateFormat("mm", Locale.US).format(new Date()));
            tv_amPm.setText(new SimpleDateFormat("a", Locale.US).format(new Date()));

        } else {
            tv_time_hour.setVisibility(View.GONE);
            tv_time_min.setVisibility(View.GONE);
            tv_amPm.setVisibility(View.GONE);
        }

        if (date_time_prefs.getBoolean("date1", true)) {
            // The day number is unpadded and is joined to the month name and year with hyphens.
            // The day name is set only in this branch.
            tv_date.setText(date + "-" + month_name + "-" + year_num);
            tv_dayName.setText(dayOfTheWeek);
        } else {
            tv_date.setVisibility(View.GONE);
        }


        hideNavigationBar();
        // fullScreen runs after hideNavigationBar and replaces its flags. On API 12 to 18 only
        // FULLSCREEN remains; on 19 and up the same six flags are set again.
        fullScreen();
    }


    /**
     * Shows the interstitial if one is loaded and then requests the next; if none is loaded, it
     * only requests one.
     */
    private void AdmobInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        } else {
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }

    }
    /**
     * The same show-or-reload step as AdmobInterstitial; it is the one called after a recognition
     * attempt.
     */
    private void InitAdmobInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        } else {
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed recognition returns a code other than RESULT_OK and leaves the
        // screen unchanged.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The heard text is shown before the comparison, so the user sees what was
                // recognized whether or not it matched.
                textView.setText(result.get(0));

                // An unset password reads as an empty string. The match uses exact, case-sensitive
                // String.equals, so "Open Sesame" fails against "open sesame".
                final String password = PreferenceManager.getDefaultSharedPreferences(this).getString("pass", "");

                    if (password.equals(result.get(0))) {

                    Toast.makeText(this, "Password Match", Toast.LENGTH_SHORT).show();

                    // The duration is in milliseconds: 200 here on a match against 1000 on a miss,
                    // so the two outcomes can be told apart by feel.
                    vibrator.vibrate(200);

                     launchHomeScreen();
                       finish();
                    // The home intent is started and the activity finished before the process is
                    // ended, so the home screen is what remains in front.
                    System.exit(0);
                    launchHomeScreen();

                } else {
                    Toast.makeText(this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                    vibrator.vibrate(1000);
                }


                // Reached only after a mismatch, because a match ends the process above.
                InitAdmobInterstitial();


            }
        }

    }

    /**
     * The empty body swallows Back, so it cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {

    }

    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TEXT = "text";
    public static final String shared_prefs = "Shared";

    /**
     * Writes the shown text under TEXT in the "sharedPrefs" file. apply() saves in the background.
     * This file is separate from the default preferences read when checking a password.
     */
    public void save_data() {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TEXT, textView.getText().toString());

        editor.apply();
    }

    /**
     * Reads the value that save_data stored, or an empty string if none was saved; call this
     * before update_views.
     */
    public void load_data() {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        pass = preferences.getString(TEXT, "");
    }

    public void update_views() {
        textView.setText(pass);
    }

    public void fullScreen() {
        // API 12 to 18 can only hide the status bar. API 19 and up adds immersive sticky mode,
        // which hides the navigation bar as well.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // With IMMERSIVE_STICKY, a swipe shows the bars only briefly and they hide again,
            // without clearing these flags.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }



    public void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }




    @Override
    protected void onPause() {
        super.onPause();
        // Bring the lock screen back to the front when the user tries to leave it
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Runs on every pause, so switching apps or pressing Home returns this task to the front.
        am.moveTaskToFront(getTaskId(), 0);
    }

    public void launchHomeScreen() {
        Intent launchPreviousHome = new Intent(Intent.ACTION_MAIN, null);
        launchPreviousHome.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the launcher start in its own task instead of on top of this lock screen.
        launchPreviousHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(launchPreviousHome);
    }

}
