/*
 * Robolectric tests for VoiceLockService's screen broadcasts: while the service is created, a
 * screen-off broadcast starts SpeakPasswordActivity in a new task and the keyguard reads disabled.
 * After destroy, screen-off starts nothing and the keyguard reads enabled again. A boot-completed
 * broadcast also opens the lock screen, with no service built at all.
 */
package com.selronex.voicelockscreen.JavaFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selronex.voicelockscreen.activity.SpeakPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class VoiceLockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the broadcast, then idles the main looper so receivers run. It returns the next
     * started activity intent, or null when none was started, and each call removes that intent
     * from the queue.
     */
    private Intent broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensTheLockScreenWhileTheServiceRuns() {
        ServiceController<VoiceLockService> service = Robolectric.buildService(VoiceLockService.class).create();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Creating the service is expected to have turned the keyguard off before any broadcast
        // arrives.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        // Screen-on must start nothing; only screen-off opens the lock screen.
        assertNull(broadcast(Intent.ACTION_SCREEN_ON));
        Intent lock = broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(SpeakPasswordActivity.class.getName(), lock.getComponent().getClassName());
        // NEW_TASK is required because the activity is started from a context that is not an
        // activity.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.destroy();
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void bootOpensTheLockScreen() {
        // No service is built in this test, so the lock screen must open on boot without the
        // service running.
        Intent lock = broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(SpeakPasswordActivity.class.getName(), lock.getComponent().getClassName());
    }
}
