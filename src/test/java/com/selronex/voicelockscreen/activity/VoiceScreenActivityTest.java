/*
 * Tests for VoiceScreenActivity, which plays a sound after a spoken phrase: the saved password
 * plays the accepted sound and finishes, while another phrase plays the invalid sound and stays
 * open. It also shows the battery level from a battery broadcast, finishes on the app's own
 * "com.lock.call" broadcast, and finishes at once when "lock" is false in lock_prefs.
 */
package com.selronex.voicelockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.selronex.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer shadow created during a test, kept in creation order, so the last entry is
     * the most recent sound.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Builds the android.resource URI for a raw resource id; it must match exactly the data source
     * the activity gives MediaPlayer.
     */
    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://com.selronex.voicelockscreen/" + id);
    }

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pass", "open sesame").commit();
        // Robolectric's MediaPlayer needs media info registered for a data source before the
        // player can use it; here the duration is 500 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.password_accepted), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.invalid_password), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Records each player as it is created, because otherwise the test has no handle on the
        // activity's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void speak(VoiceScreenActivity activity, String phrase) {
        activity.findViewById(R.id.open_mic).performClick();
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase))));
    }

    private void assertPlayed(int id) {
        // Only the newest player is checked, so a sound played earlier does not affect the result.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(sound(id), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void savedPasswordIsAccepted() {
        VoiceScreenActivity activity = Robolectric.setupActivity(VoiceScreenActivity.class);
        speak(activity, "open sesame");
        assertPlayed(R.raw.password_accepted);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherPhraseIsRefused() {
        VoiceScreenActivity activity = Robolectric.setupActivity(VoiceScreenActivity.class);
        speak(activity, "let me in");
        assertPlayed(R.raw.invalid_password);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsBatteryAndClosesOnCall() {
        VoiceScreenActivity activity = Robolectric.setupActivity(VoiceScreenActivity.class);
        // Only the "level" extra is sent, and the text must read "Charging: 57%" from it alone,
        // with no scale or plug-state extra.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Charging: 57%", ((TextView) activity.findViewById(R.id.battery_text)).getText().toString());
        assertFalse(activity.isFinishing());

        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.lock.call").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWhenTheLockIsOff() {
        // With "lock" false, the activity finishes during setup, before any mic click.
        app.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE).edit().putBoolean("lock", false).commit();
        assertTrue(Robolectric.setupActivity(VoiceScreenActivity.class).isFinishing());
    }
}
