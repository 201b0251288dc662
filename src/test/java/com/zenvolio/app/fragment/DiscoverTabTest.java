/*
 * Checks the discover tab after a new user logs in. It must list two users registered before, the
 * later one above the earlier, leave out the viewer, and cache page 1 under a key of the viewer's
 * id, page 1 and size 20. Tapping a row must open UserDetailActivity for that user.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.UserDetailActivity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    @Test
    public void discoverTabListsOtherUsersNewestFirstAndOpensOne() {
        TestUtil.Phone older = new TestUtil.Phone("早来的"), newer = new TestUtil.Phone("新来的");
        String email = TestUtil.uniqueEmail("hi");
        TestUtil.createUser(email, "发现者");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_discover).performClick();
        HiFragment hi = (HiFragment) home.getSupportFragmentManager().findFragmentById(R.id.view_discover);
        // findUser answers -1 for an absent user, so a positive position means the older user's
        // row has been bound.
        TestUtil.waitFor(() -> TestUtil.findUser(hi.listView, older.userid) > 0);

        assertTrue(TestUtil.findUser(hi.listView, newer.userid) < TestUtil.findUser(hi.listView, older.userid));
        assertEquals(-1, TestUtil.findUser(hi.listView, SessionManager.getUserId()));
        // The cache key joins the viewer's id, page 1 and page size 20 with "$".
        assertNotNull(CacheUtil.loadString(home, "api_discover_list_" + SessionManager.getUserId() + "$1$20"));

        hi.listView.performItemClick(null, TestUtil.findUser(hi.listView, newer.userid), 0);
        // The tapped row's user id travels to the detail screen in the "userid" extra.
        assertEquals(newer.userid, TestUtil.next(UserDetailActivity.class).getIntent().getIntExtra("userid", 0));
    }
}
