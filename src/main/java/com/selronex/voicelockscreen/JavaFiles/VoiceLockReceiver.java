/*
 * Tracks screen state in a static flag and, when the screen turns off or the device finishes
 * booting, launches the spoken-password activity in a new task.
 */
package com.selronex.voicelockscreen.JavaFiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selronex.voicelockscreen.activity.ScreenLockingActivity;
import com.selronex.voicelockscreen.activity.SpeakPasswordActivity;

public class VoiceLockReceiver extends BroadcastReceiver{
    /**
     * Static, so every receiver instance and any class reading it share one value; it starts true
     * and is flipped by the screen-off and screen-on broadcasts.
     */
    public static boolean screenOn = true;
    ScreenLockingActivity screen;
    @Override
    public void onReceive(Context context, Intent intent) {

        screen = new ScreenLockingActivity();
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            Intent i = new Intent(context, SpeakPasswordActivity.class);
            // A receiver's context is not an activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            Log.v("off","off");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.v("on","on");
            screenOn = true;
            Intent i = new Intent(context, SpeakPasswordActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            Intent i = new Intent(context, SpeakPasswordActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
