/*
 * Checks that the discover tab pages its user list 20 at a time. It registers 21 extra users so
 * the total exceeds one page, logs a new user in and waits for page 1. It then scrolls to the
 * footer and taps it, expecting page 2 to be appended and the earliest of the 21 users to land
 * beyond row 20.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.adapter.UserListAdapter;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverPagingTest {
    /** Pages of 20: the footer loads the next page after the rows shown, while the total holds more. */
    @Test
    public void loadMoreAppendsTheNextPageWhileTheTotalHoldsMore() {
        // Created in order before the viewer, so users[0] is the oldest of them and, newest first,
        // sorts behind the 20 others.
        TestUtil.Phone[] users = new TestUtil.Phone[21];
        for (int i = 0; i < users.length; i++) {
            users[i] = new TestUtil.Phone("翻页" + i);
        }
        String email = TestUtil.uniqueEmail("page");
        TestUtil.createUser(email, "翻页者");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_discover).performClick();
        HiFragment hi = (HiFragment) home.getSupportFragmentManager().findFragmentById(R.id.view_discover);
        // The list wraps UserListAdapter in a HeaderViewListAdapter for its header and footer, so
        // the row adapter is unwrapped to count user rows only.
        UserListAdapter rows = (UserListAdapter) ((HeaderViewListAdapter) hi.listView.getAdapter()).getWrappedAdapter();
        TestUtil.waitFor(() -> rows.getCount() == 20);
        assertTrue(hi.totalCount > 20);

        // the footer, shown since the total holds more, loads page 2 after page 1
        hi.listView.setSelection(hi.listView.getCount() - 1);
        // Idling lets the layout for the new selection run, so the footer becomes a child of the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) hi.listView.getChildAt(hi.listView.getChildCount() - 1)).getChildAt(0).performClick();
        TestUtil.waitFor(() -> rows.getCount() > 20);
        assertEquals(2, hi.page);
        // Page 2 adds at most 20 rows, so the count is 40 or the total, whichever is smaller.
        assertEquals(Math.min(40, hi.totalCount), rows.getCount());
        // the oldest of the 21, behind the 20 newer ones, comes with page 2
        assertTrue(TestUtil.findUser(hi.listView, users[0].userid) > 20);
    }
}
