/*
 * Checks that SettingsActivity's two checkboxes start checked, that clicks store them as "time1"
 * and "date1" in the default preferences, that SpeakPasswordActivity hides its time or date views
 * to match, and that a new settings screen shows the stored choices. It also checks that the two
 * link texts open VIEW intents and that the toolbar image closes the screen.
 */
package com.selronex.voicelockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.selronex.voicelockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void timeAndDateChoicesReachTheLockScreen() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        CheckBox time = settings.findViewById(R.id.checkBox1);
        CheckBox date = settings.findViewById(R.id.checkBox2);
        assertTrue(time.isChecked());
        assertTrue(date.isChecked());

        // A click toggles the box, and the new value must be written at once, before the lock
        // screen is set up to read it.
        time.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertFalse(prefs.getBoolean("time1", true));
        // With time off, the hour, minute and AM/PM views are all gone while the date stays
        // visible, so each flag controls only its own views.
        SpeakPasswordActivity lock = Robolectric.setupActivity(SpeakPasswordActivity.class);
        assertEquals(View.GONE, lock.findViewById(R.id.tv_time_hour).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.tv_time_min).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.tv_amPm).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_date).getVisibility());

        // Date is turned off and time turned back on, so both flags are checked away from their
        // starting state.
        date.performClick();
        time.performClick();
        assertFalse(prefs.getBoolean("date1", true));
        assertTrue(prefs.getBoolean("time1", false));
        // A fresh lock screen is set up because it reads the flags when it starts, not while it
        // runs.
        lock = Robolectric.setupActivity(SpeakPasswordActivity.class);
        assertEquals(View.GONE, lock.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_time_hour).getVisibility());

        // A fresh settings screen must read the stored flags back rather than show both boxes
        // checked by default.
        settings = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkBox2)).isChecked());
    }

    @Test
    public void linksOpenTheirPagesAndBackCloses() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.textMoreApps).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"), more.getData());

        settings.findViewById(R.id.textPrivacy).performClick();
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://privacy.example/privacy-policy.html"), privacy.getData());

        // The toolbar image acts as a back button and finishes the activity.
        settings.findViewById(R.id.img_tb).performClick();
        assertTrue(settings.isFinishing());
    }
}
