/*
 * Shows a lock screen with the battery level and dismisses it when the spoken phrase equals the
 * stored password, playing an accepted or invalid sound. onCreate reads the password once from
 * default preferences, with "my voice lock" as the default, and finishes at once if the "lock"
 * flag in "lock_prefs" is false. A battery receiver registered in onCreate lives until onDestroy.
 * A second receiver for the "com.lock.call" action finishes the screen while it is resumed;
 * onResume registers it and onPause unregisters it, so the two must stay paired. Back is
 * swallowed, and onPause brings the task forward again.
 */
package com.selronex.voicelockscreen.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selronex.voicelockscreen.R;

import java.util.ArrayList;

public class VoiceScreenActivity extends AppCompatActivity {


    TextView voiceText;
    ImageButton mic;
    SharedPreferences prefs;
    /**
     * Read once in onCreate, so a password changed later takes effect only when the activity is
     * created again.
     */
    String lockPassword;
    private final int speechRequestCode = 2;

    TextView tv_toolbar,batteryText;
    ImageView back_img_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_screen);

        voiceText=findViewById(R.id.voice_text);

        tv_toolbar =findViewById(R.id.tv_toolbar);
        tv_toolbar.setText("Tap to mic and speak Password");

       back_img_btn = findViewById(R.id.img_tb);

        batteryText=findViewById(R.id.battery_text);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery intent at
        // once and the level shows without waiting for a change.
        this.registerReceiver(this.broadcastReceiver_battery, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mic= findViewById(R.id.open_mic);



        lockPassword= prefs.getString("pass","my voice lock");
        // The default of true keeps the screen locked when the flag was never saved. finish() does
        // not stop onCreate, so the mic listener below is still attached.
        if (!getSharedPreferences("lock_prefs", MODE_PRIVATE).getBoolean("lock", true)) {
            finish();
        }


        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                // Started with request code 0; onActivityResult does not check the code and treats
                // any OK result that carries data as a recognition.
                startActivityForResult(speechRecognizerIntent, 0);

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK && data != null) {


            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // Exact, case-sensitive comparison with the top result; with the default password,
            // only the lowercase phrase "my voice lock" unlocks.
            if (result.get(0).equals(lockPassword)) {
                final MediaPlayer mp = MediaPlayer.create(VoiceScreenActivity.this, R.raw.password_accepted);
                // Each player releases itself when playback ends, so repeated attempts do not
                // accumulate players.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                finish();
            } else {
                final MediaPlayer mp = MediaPlayer.create(VoiceScreenActivity.this, R.raw.invalid_password);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

        }
    }

    /**
     * Finishes the screen on any intent it receives; it is registered only for the "com.lock.call"
     * action.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private BroadcastReceiver broadcastReceiver_battery = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level defaults to 0 when the extra is missing and is shown as is, so level 57
            // gives "Charging: 57%". The text updates only while "charge" is true, which is its
            // default.
            int rawlevel = intent.getIntExtra("level", 0);
            if (prefs.getBoolean("charge", true)) {
                batteryText.setText("Charging: " + String.valueOf(rawlevel) + "%");
            }

        }
    };


    @Override
    protected void onResume() {
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching this receiver, so only
        // broadcasts from within this app can finish the screen this way.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("com.lock.call"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }


    @Override
    public void onBackPressed() {

    }

    private static String twoDigits(int n) {
        // Pads one-digit values with a leading zero, so 7 gives "07" and 12 gives "12".
        return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
    }

    @Override
    protected void onPause() {
        // Unregistered here because onResume registers it again on each resume; registering twice
        // without this would leak a receiver.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
        // Bring the lock screen back to the front when the user tries to leave it
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the battery text keeps updating while paused
        // until the activity is destroyed.
        unregisterReceiver(broadcastReceiver_battery);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key-down is not passed to super, so the default back handling does not
            // start from this event.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TEXT = "text";

    public String pass;

    /**
     * Reads the "sharedPrefs" file, giving an empty string if nothing is stored; update_views then
     * prefixes the value with "Password: ".
     */
    public void load_data() {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        pass = preferences.getString(TEXT, "");
    }

    public void update_views() {
        voiceText.setText("Password: " + pass);
    }
}
