/*
 * Shows the usage guide and opens the lock settings screen when its button is tapped.
 */
package com.selronex.voicelockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selronex.voicelockscreen.R;

public class AppGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide);
    }


    /**
     * Its public void signature with a View parameter is the form that a layout onClick attribute
     * requires.
     */
    public void next_activity(View view) {
        Intent intent = new Intent(this,ScreenLockingActivity.class);
        startActivity(intent);
    }
}
