/*
 * Robolectric tests for the main screen, ScreenLockingActivity, and its guide. They seed two
 * preference stores, start the activity, and then check the saved password text, the on/off image,
 * the activities and services it starts, and the exit dialog shown on back. Started intents are
 * popped from the application's queues, so some tests first drain the intents that setup queued
 * before they make their own checks.
 */
package com.selronex.voicelockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selronex.voicelockscreen.JavaFiles.VoiceLockService;
import com.selronex.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockingActivityTest {
    private Application app;
    /**
     * The default preferences hold the spoken password under "pass" and the first-start flag under
     * the key R.string.first_match.
     */
    private SharedPreferences defaults;
    /**
     * A separate store holds only the lock on/off flag, under "lock"; if the key is absent, the
     * flag was never written.
     */
    private SharedPreferences lockPrefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        defaults = PreferenceManager.getDefaultSharedPreferences(app);
        lockPrefs = app.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    /** Starts the main screen as after the first start, so that the guide does not open. */
    private ScreenLockingActivity startAgain() {
        // commit() writes synchronously, so the flag is set before setup reads it; marking the
        // first start as done keeps the guide from opening and queuing its intent.
        defaults.edit().putBoolean(app.getString(R.string.first_match), true).commit();
        return Robolectric.setupActivity(ScreenLockingActivity.class);
    }

    private Intent nextStarted() {
        // Pops the next started activity intent, or returns null when the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Returns the drawable resource that the on/off image was last set from, so tests can compare
     * it against R.drawable.on or R.drawable.off.
     */
    private static int image(Activity activity) {
        ImageView onOff = activity.findViewById(R.id.enablefp);
        return shadowOf(onOff.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsWithItsLayout() {
        defaults.edit().putString("pass", "open sesame").commit();
        lockPrefs.edit().putBoolean("lock", true).commit();
        // No first_match flag is set, so this is a first start: the guide opens, and with "lock"
        // true and a password saved, the image shows on and the service starts.
        ScreenLockingActivity activity = Robolectric.setupActivity(ScreenLockingActivity.class);

        assertEquals("open sesame", ((TextView) activity.findViewById(R.id.tv_save)).getText().toString());
        assertEquals(R.drawable.on, image(activity));
        assertEquals(AppGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(VoiceLockService.class.getName(), nextService().getComponent().getClassName());

        // A second setup must not open the guide again, so the first start has to store the flag
        // itself.
        Robolectric.setupActivity(ScreenLockingActivity.class);
        assertNull(nextStarted());
    }

    @Test
    public void guideOpensTheMainScreen() {
        AppGuideActivity guide = Robolectric.setupActivity(AppGuideActivity.class);
        ViewGroup content = guide.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(ScreenLockingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void spokenPasswordIsSavedAndTurnsTheLockOn() {
        ScreenLockingActivity activity = startAgain();
        // Drains the service start that setup queued, so the check at the end sees only the start
        // caused by saving a password.
        nextService();
        activity.findViewById(R.id.btn_voice_screen).performClick();
        // The mic button must launch speech recognition for a result; that same intent is answered
        // below with a single match.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("open sesame"))));

        // The first match becomes the password: it is stored, shown in the text view, and switches
        // the lock on, which starts the service.
        assertEquals("open sesame", defaults.getString("pass", ""));
        assertEquals("open sesame", ((TextView) activity.findViewById(R.id.tv_save)).getText().toString());
        assertEquals(R.drawable.on, image(activity));
        assertTrue(lockPrefs.getBoolean("lock", false));
        assertEquals(VoiceLockService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void lockNeedsAPasswordFirst() {
        ScreenLockingActivity activity = startAgain();
        // With no "pass" saved, the lock button only shows a toast: "lock" is never written and
        // the image stays off.
        activity.findViewById(R.id.enablefp).performClick();
        assertEquals("Tap to mic and speak a password first.", ShadowToast.getTextOfLatestToast());
        assertFalse(lockPrefs.contains("lock"));
        assertEquals(R.drawable.off, image(activity));
    }

    @Test
    public void lockButtonTurnsTheLockOnAndOff() {
        defaults.edit().putString("pass", "open sesame").commit();
        ScreenLockingActivity activity = startAgain();
        // Clears whatever stop and start setup queued, so that each toggle below is checked on its
        // own.
        shadowOf(app).getNextStoppedService();
        nextService();

        activity.findViewById(R.id.enablefp).performClick();
        assertTrue(lockPrefs.getBoolean("lock", false));
        assertEquals(R.drawable.on, image(activity));
        assertEquals(VoiceLockService.class.getName(), nextService().getComponent().getClassName());

        activity.findViewById(R.id.enablefp).performClick();
        // A default of true proves that false was actually written, not merely missing; turning
        // the lock off stops the service rather than starting it.
        assertFalse(lockPrefs.getBoolean("lock", true));
        assertEquals(R.drawable.off, image(activity));
        assertEquals(VoiceLockService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        startAgain().findViewById(R.id.share_btn).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only checks that the text contains the store link, so the wording around it can change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.selronex.voicelockscreen"));
    }

    @Test
    public void rateOpensTheStorePage() {
        startAgain().findViewById(R.id.rate_btn).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate uses a market: URI rather than the web link that share sends.
        assertEquals(Uri.parse("market://details?id=com.selronex.voicelockscreen"), rate.getData());
    }

    @Test
    public void settingsButtonOpensSettings() {
        startAgain().findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Idling the main looper lets the pending show run before the latest dialog is read; the cast
     * fails unless that dialog is an AlertDialog.
     */
    private AlertDialog pressBack(ScreenLockingActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksBeforeLeaving() {
        ScreenLockingActivity activity = startAgain();
        AlertDialog dialog = pressBack(activity);
        // No only dismisses the dialog, and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A new back press shows a fresh dialog, and its Yes finishes the activity.
        pressBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
