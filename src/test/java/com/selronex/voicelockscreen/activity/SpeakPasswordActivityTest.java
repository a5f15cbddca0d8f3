/*
 * Tests for the lock screen, SpeakPasswordActivity: it shows the hour, minute, AM/PM, date and day
 * name, with a non-default typeface and a scaling mic animation, and it compares a spoken phrase
 * to the "pass" preference. A wrong phrase keeps the screen locked, with a toast and a long
 * vibration; the right one vibrates briefly, starts the home screen and finishes.
 */
package com.selronex.voicelockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.selronex.voicelockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeakPasswordActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTimeDateAndAnimatedMic() {
        SpeakPasswordActivity activity = Robolectric.setupActivity(SpeakPasswordActivity.class);
        // The hour is on a 12-hour clock with a leading zero, 01 to 12, so a 0–23 format or a
        // dropped zero fails here.
        assertTrue(text(activity, R.id.tv_time_hour).matches("(0[1-9]|1[0-2])"));
        assertTrue(text(activity, R.id.tv_time_min).matches("[0-5]\\d"));
        assertTrue(text(activity, R.id.tv_amPm).matches("AM|PM"));
        // The date is a one- or two-digit day, a month written in letters, and a four-digit year,
        // joined by dashes; \p{L} accepts letters from any script.
        assertTrue(text(activity, R.id.tv_date).matches("\\d{1,2}-\\p{L}+-\\d{4}"));
        // The day name must end in "day", which holds only for English day names, so the test
        // depends on an English locale.
        assertTrue(text(activity, R.id.tv_dayName).matches("\\p{L}+day"));
        assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.tv_date)).getTypeface());
        assertTrue(activity.findViewById(R.id.mic_btn).getAnimation() instanceof ScaleAnimation);
    }

    private static void speak(SpeakPasswordActivity activity, String phrase) {
        activity.findViewById(R.id.mic_btn).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // The activity must use request code 2 for speech recognition; changing it breaks this
        // check.
        assertEquals(2, speech.requestCode);
        // The speech intent is answered with a single match, the phrase under test.
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase))));
    }

    @Test
    public void wrongPhraseKeepsTheScreenLocked() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pass", "open sesame").commit();
        SpeakPasswordActivity activity = Robolectric.setupActivity(SpeakPasswordActivity.class);
        speak(activity, "let me in");
        assertEquals("let me in", text(activity, R.id.voice_text));
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        // activity.vibrator is read directly, so the field must stay visible to this package; a
        // wrong phrase vibrates for 1000 ms.
        assertEquals(1000, shadowOf(activity.vibrator).getMilliseconds());
        // Back is ignored while the screen is locked, so the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedPasswordUnlocks() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pass", "open sesame").commit();
        SpeakPasswordActivity activity = Robolectric.setupActivity(SpeakPasswordActivity.class);
        // Turns any System.exit call into a SecurityException so the test JVM keeps running;
        // checkPermission is emptied so every other permission check passes.
        SecurityManager exitTrap = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        };
        System.setSecurityManager(exitTrap);
        // If exit is never called, no exception is thrown and the checks below still run.
        try {
            speak(activity, "open sesame");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Cleared in finally so that later tests run without the trap.
            System.setSecurityManager(null);
        }
        assertEquals("Password Match", ShadowToast.getTextOfLatestToast());
        // A match vibrates for 200 ms, as opposed to 1000 ms on failure.
        assertEquals(200, shadowOf(activity.vibrator).getMilliseconds());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
