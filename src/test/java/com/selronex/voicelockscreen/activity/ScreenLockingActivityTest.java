package com.selronex.voicelockscreen.activity;

import static org.junit.Assert.assertNotNull;

import com.selronex.voicelockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockingActivityTest {

    @Test
    public void startsWithItsLayout() {
        ScreenLockingActivity activity = Robolectric.setupActivity(ScreenLockingActivity.class);
        assertNotNull(activity.findViewById(R.id.tv_save));
    }
}
