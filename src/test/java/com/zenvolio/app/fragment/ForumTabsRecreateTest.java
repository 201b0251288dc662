/*
 * Logs a new user in, builds the home screen with Robolectric's ActivityController, opens 最新 and
 * recreates the activity. It then finds the restored tab fragment by its pager tag and checks its
 * forumType.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumTabsRecreateTest {
    /** The system recreates the home screen (after a configuration change, or when it ended the process): the tabs come back with their lists. */
    @Test
    public void tabsComeBackWhenTheScreenIsRecreated() {
        TestUtil.login(new TestUtil.Phone("重建").email, TestUtil.PASSWORD);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // Opening 最新 first makes its fragment exist before recreation.
        ForumTabsTest.newest(screen.get());
        screen.recreate();
        ForumListFragment newest = (ForumListFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        // The restored fragment must carry forumType 1, the value the test expects for 最新.
        assertEquals(1, newest.forumType);
    }
}
