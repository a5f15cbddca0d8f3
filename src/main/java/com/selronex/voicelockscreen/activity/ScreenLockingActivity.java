/*
 * Main control screen. The user speaks a password through the system speech recognizer, and the
 * top result is saved under "pass" in the default preferences. A separate "lock_prefs" file holds
 * the "lock" flag, which starts or stops VoiceLockService and picks the toggle icon. onCreate
 * shows the guide once, loads a banner and two interstitial ads, and brings the icon and service
 * into line with the stored flag. A new password arrives in onActivityResult, which recreates the
 * activity so that the toggle sees it.
 */
package com.selronex.voicelockscreen.activity;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selronex.voicelockscreen.JavaFiles.DialogBuilder;
import com.selronex.voicelockscreen.JavaFiles.VoiceLockService;
import com.selronex.voicelockscreen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;

public class ScreenLockingActivity extends AppCompatActivity implements View.OnClickListener {
    static final int RESULT_ENABLE = 11;
    ImageView btn_voice_screen, btn_settings, btn_share,
            btn_rate,on_off;
    ImageView imageView;
    TextView textView;
    /**
     * passEditor writes to the default preferences, where "pass" lives. prefs points to the
     * separate "lock_prefs" file, which holds only "lock".
     */
    SharedPreferences.Editor editor, passEditor;
    SharedPreferences prefs;
    VoiceScreenActivity value;
    VoiceScreenActivity voiceScreenActivity;
    private ActivityManager activityManager;
    private ComponentName componentName;
    private DevicePolicyManager devicePolicyManager;

    private PublisherInterstitialAd interstitialAd;
    InterstitialAd mInterstitialAd;
    TextView tv_save;
    private final int retryCount = 2;
    public final int LOCK_TASK_MODE_LOCKED = 1;
    private static final String TAG = "ScreenLockingActivity";

    private AdView mAdView;
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TEXT = "text";
    /**
     * Filled by load_data and shown by update_views, so load_data must run first.
     */
    String pas;
    TextView tv_time,tv_date;
    SharedPreferences date_time_prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_locking);

        btn_voice_screen = findViewById(R.id.btn_voice_screen);
        btn_settings = findViewById(R.id.settings_btn);
        btn_rate = findViewById(R.id.rate_btn);
        btn_share = findViewById(R.id.share_btn);
        on_off = findViewById(R.id.enablefp);
        btn_voice_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The answer comes back in onActivityResult. The request code 0 is not checked
                // there, so any RESULT_OK reply that carries EXTRA_RESULTS is taken as a new
                // password.
                startActivityForResult(intent, 0);

            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the share chooser cannot be opened, the exception is caught and the tap has
                // no visible effect.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\n\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.selronex.voicelockscreen \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {

                }

            }
        });
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selronex.voicelockscreen")));

            }
        });
        // The settings button goes to the activity-level onClick, which matches the clicked view
        // against btn_settings.
        btn_settings.setOnClickListener(this);
        prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);



        SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        // First-run check. The flag is committed before the guide is launched, so the guide
        // appears only on the first creation, even if the user leaves it at once.
        boolean guideShown = getPrefs.getBoolean(getString(R.string.first_match), false);

        if (!guideShown) {

            SharedPreferences.Editor e = getPrefs.edit();
            e.putBoolean(getString(R.string.first_match), Boolean.TRUE);
            e.commit();


            startActivity(new Intent(ScreenLockingActivity.this, AppGuideActivity.class));
        }
        // This start does not depend on the lock flag. Lines below stop the service again when
        // "lock" is false, so its final state follows the stored flag.
        startService(new Intent(ScreenLockingActivity.this,VoiceLockService.class));

        // mInterstitialAd is used only on back press, and interstitialAd is used by settings and
        // after a new password. Both start loading now so that they may be ready when needed.
        mInterstitialAd = new InterstitialAd(ScreenLockingActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        tv_save = findViewById(R.id.tv_save);
        SharedPreferences getPassPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        passEditor = getPassPrefs.edit();

        // Returns an empty string when no password has been saved yet.
        tv_save.setText(getPassPrefs.getString("pass",""));


        // The listener below captures this value once, so it stays fixed for this instance. That
        // is why onActivityResult recreates the activity after it saves a new password.
        final String savedPassword = tv_save.getText().toString();
        // The default false means the lock is off on a first run, with the off icon and the
        // service stopped.
        if(prefs.getBoolean("lock",false)){
            on_off.setImageResource(R.drawable.on);
            startService(new Intent(ScreenLockingActivity.this, VoiceLockService.class));
        }else{
            on_off.setImageResource(R.drawable.off);
            stopService(new Intent(ScreenLockingActivity.this, VoiceLockService.class));
        }
        on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no password, a tap only shows a hint, and both the flag and the service
                // stay unchanged.
                if(savedPassword.isEmpty()){
                    Toast.makeText(ScreenLockingActivity.this, "Tap to mic and speak a password first.", Toast.LENGTH_SHORT).show();

                }else{
                    // Each branch changes the icon, the flag and the service together so that they
                    // stay consistent. commit writes the flag before the service is started or
                    // stopped.
                    if(prefs.getBoolean("lock",false)){
                        on_off.setImageResource(R.drawable.off);
                        prefs.edit().putBoolean("lock",false).commit();
                        stopService(new Intent(ScreenLockingActivity.this, VoiceLockService.class));

                    }else{
                        on_off.setImageResource(R.drawable.on);
                        prefs.edit().putBoolean("lock",true).commit();
                        startService(new Intent(ScreenLockingActivity.this, VoiceLockService.class));
                    }
                }
            }
        });
        btn_voice_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(intent, 0);

            }
        });
        // pas comes from the same "pass" key that was read into tv_save above.
        load_data();
        update_views();
    }
    /**
     * Shows the publisher interstitial if one is loaded, and either way requests the next ad so
     * that a later call has one ready.
     */
    private void AdmobInterstitial() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        } else {
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, the exit dialog waits for onAdClosed. Otherwise it opens at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next ad is requested before the dialog opens, so a later back press can
                    // show another ad.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    closeDialog();

                }
            });

        }else closeDialog();
    }
    /**
     * Shows a DialogBuilder fragment tagged "example" through the support fragment manager.
     */
    public void closeDialog(){
        DialogBuilder exitDialog = new DialogBuilder();
        exitDialog.show(getSupportFragmentManager(), "example");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tv_save = findViewById(R.id.tv_save);

        // A cancelled recognition, or one with no data, leaves the password, flag and service as
        // they were.
        if(resultCode == RESULT_OK && null != data){
            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // Index 0 is the recognizer's top-ranked match, and it becomes the password exactly as
            // spoken.
            tv_save.setText(text.get(0));
            passEditor.putString("pass",text.get(0));
            // commit writes synchronously, so the recreated instance reads the new password in its
            // onCreate.
            passEditor.commit();
            // recreate returns at once, so the steps below still run on this instance. The new
            // instance then finds "lock" true and a non-empty password, and shows the toggle as on
            // and usable.
            recreate();

            on_off.setImageResource(R.drawable.on);
            prefs.edit().putBoolean("lock",true).commit();
            startService(new Intent(this, VoiceLockService.class));

            // Shows the publisher interstitial if it is loaded, and otherwise requests one.
            InitAdmobInterstitial();

        }
    }
    public void load_data() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ScreenLockingActivity.this);
        // An empty string means no password has been saved.
        pas = sharedPreferences.getString("pass","");
    }

    public void update_views(){
        tv_save.setText(pas);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. Only the settings button is registered with this
        // listener.
        if (v == btn_settings) {
            InitAdmobInterstitial();
            startActivity(new Intent(ScreenLockingActivity.this, SettingsActivity.class));

        }
    }
    private void InitAdmobInterstitial() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        } else {
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }
}
