/*
 * Checks that a load more tapped offline on the 最新 tab leaves the page counter unchanged, so a tap
 * back online loads page 2. With 41 topics page 2 is full: 20 plus 20 rows, a header and a footer
 * make 42. TestUtil.loadMoreOfflineThenOnline runs the tap offline and restores the connection
 * afterwards.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumTabsPagingTest {
    /** A load more offline loads nothing, so back online 最新 loads page 2; a second tap while that loads starts nothing. */
    @Test
    public void offlineLoadMoreLeavesThePageForLater() {
        TestUtil.Phone me = new TestUtil.Phone("多产");
        for (int i = 1; i <= 41; i++) {
            me.call("http://api.example/api/forum/artsave", "title=t" + i + "&content=c");
        }
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        ListView newest = ForumTabsTest.newest(home);
        // The pager tags its fragments "android:switcher:", pager id, ":" and index; index 2 is
        // 最新.
        ForumListFragment tab = (ForumListFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        TestUtil.waitFor(() -> newest.getAdapter().getCount() == 22); // header, 20 rows, footer

        TestUtil.loadMoreOfflineThenOnline(() -> TestUtil.footer(newest).performClick());
        TestUtil.footer(newest).performClick();
        TestUtil.waitFor(() -> newest.getAdapter().getCount() == 42);
        // Page 2 and not 3 shows that the offline tap did not advance the counter and the extra
        // tap started no load.
        assertEquals(2, tab.page);
    }
}
