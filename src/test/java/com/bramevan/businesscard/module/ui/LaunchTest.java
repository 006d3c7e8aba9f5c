/*
 * Checks the launch flow. The splash screen leads to the guide on a first start, and to login once
 * the guide flag in preferences is false. The guide's start button appears only on its last page
 * and leads to login.
 */
package com.bramevan.businesscard.module.ui;

import android.view.View;

import android.support.v4.view.ViewPager;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.module.ui.account.LoginActivity;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends TestSupport {

    @Test
    public void firstStartShowsSplashThenGuide() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertTrue(TestSupport.started(GuideActivity.class));
    }

    @Test
    public void laterStartSkipsGuideToLogin() {
        // A false SPGuide marks the guide as already seen.
        SPHelp.put("SPGuide", false);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertTrue(TestSupport.started(LoginActivity.class));
    }

    @Test
    public void guideShowsStartOnLastPageAndLeavesForLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Opening the guide itself clears the flag, so later starts skip it.
        assertFalse((Boolean) SPHelp.get("SPGuide", true));
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View start = guide.findViewById(R.id.btnStart);
        // With four pages, index 3 is the last and the only one showing the start button.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(TestSupport.started(LoginActivity.class));
    }
}
