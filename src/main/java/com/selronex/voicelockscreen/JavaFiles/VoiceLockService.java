/*
 * Runs while the lock is switched on, and during that time keeps the system keyguard disabled and
 * listens for screen on and off broadcasts through a VoiceLockReceiver. onDestroy undoes both
 * steps. Binding is not supported, so callers drive it only with startService and stopService.
 */
package com.selronex.voicelockscreen.JavaFiles;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.WindowManager;

public class VoiceLockService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    BroadcastReceiver receiver;
    KeyguardManager.KeyguardLock lock;
    protected WindowManager winMan;
    @Override
    public void onCreate() {
        final  KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        // The handle is kept in a field because onDestroy must call reenableKeyguard on this same
        // object to bring the system lock screen back.
        lock = keyguardManager.newKeyguardLock("IN");
        lock.disableKeyguard();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered in code, so this receiver
        // is registered at runtime and not in the manifest.
        receiver = new VoiceLockReceiver();
        registerReceiver(receiver, filter);

        // overlay window params, built but never attached
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        winMan = (WindowManager)getApplicationContext().getSystemService(WINDOW_SERVICE);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        lock.reenableKeyguard();
        super.onDestroy();
    }

}
