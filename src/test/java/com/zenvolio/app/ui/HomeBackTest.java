/*
 * Checks back handling on home. One back press only shows the exit toast and keeps home open, and
 * a second press finishes home and leaves ActivityStack empty. A new start of AppStartActivity
 * while the session persists then opens home for the same user.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeBackTest {
    @Test
    public void backTwiceOnHomeLeavesTheAppAndTheNextStartOpensHome() {
        String email = TestUtil.uniqueEmail("back");
        TestUtil.createUser(email, "告辞");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        // A single ACTION_UP back event, reused for both presses and handed straight to onKeyUp.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        // Finishing home must also leave no activity recorded in ActivityStack.
        assertEquals(0, ActivityStack.getStackSize());

        // started again while still logged in, the launcher goes straight to home
        Robolectric.buildActivity(AppStartActivity.class).setup();
        assertEquals("告辞", TestUtil.next(HomeActivity.class).loginUser.nickname);
    }
}
