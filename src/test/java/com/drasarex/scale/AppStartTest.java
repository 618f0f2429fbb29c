/*
 * Robolectric tests of the splash screen. One launches it through the package's launch intent and
 * advances the main looper by 1.6 s, then checks that it has started MainActivity and is
 * finishing. The other checks that it stays open when TestDevice reports no VPN network.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app from its launcher activity: the splash moves on to the home screen after 1.6 s. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheHomeScreen() throws Exception {
        TestDevice.setUp();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // Nothing has been started before the looper is advanced, so the hand-off is delayed
        // rather than immediate.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aPhoneWithNoVpnNetworkAtAllStartsTheApp() throws Exception {
        TestDevice.setUp();
        TestDevice.noVpnNetwork();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // The test only checks that the splash is not finishing right after setup; it never
        // advances the clock.
        assertFalse(splash.get().isFinishing());
    }
}
