/*
 * Opens the greeting screen through Navigator, once for the user's own id and once for id 0. Each
 * time it expects the screen to finish at once and show a matching toast.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendAddRulesTest {
    @Test
    public void noGreetingToOneselfOrToNoUser() {
        TestUtil.Phone me = new TestUtil.Phone("自己");
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);

        // The user's own id is refused before anything is shown.
        Navigator.openFriendAdd(home, me.userid, true);
        assertTrue(TestUtil.next(FriendAddActivity.class).isFinishing());
        assertEquals("不能和自己打招呼", ShadowToast.getTextOfLatestToast());

        // An id of 0 is treated as no user.
        Navigator.openFriendAdd(home, 0, true);
        assertTrue(TestUtil.next(FriendAddActivity.class).isFinishing());
        assertEquals("对方帐号不存在", ShadowToast.getTextOfLatestToast());
    }
}
