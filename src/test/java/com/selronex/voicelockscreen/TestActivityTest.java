/*
 * Checks that TestActivity sets a content view: after setup, the content frame holds exactly one
 * child.
 */
package com.selronex.voicelockscreen;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void opensWithItsLayout() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        // android.R.id.content is the frame that setContentView fills, so a count of one means one
        // root layout was inflated.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
