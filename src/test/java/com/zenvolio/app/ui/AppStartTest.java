/*
 * Runs the splash screen and advances the main looper until it starts its next activity. The test
 * then checks that the ad and config steps both ran, that the splash is finishing, and that the
 * loaded share template and the login screen came through.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvolio.app.AppConfig;
import com.zenvolio.app.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashLoadsConfigThenOpensLogin() {
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestUtil.waitFor(() -> {
            // Each poll moves the main looper's clock 100 ms ahead, so delayed splash steps run;
            // without this the wait would never see a started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        // All three must hold: the ad was shown, the config was loaded, and the splash finished
        // itself after starting login.
        assertTrue(activity.splashAdShown && activity.configLoaded && activity.isFinishing());
        assertTrue(AppConfig.getConfig().sharetpl.startsWith("我在这里认识了很多新朋友"));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
