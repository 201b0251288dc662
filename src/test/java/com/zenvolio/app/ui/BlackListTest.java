/*
 * Blocks 21 users through the API in a known order, then opens the blacklist from the mine tab.
 * The test checks the first page and the order, pages in the last user, and opens a row to reach
 * that user's detail page.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    /** 21 blocked users: page 1 lists 20, newest first; load-more off the network, then on it, adds the 21st. */
    @Test
    public void listsTheBlockedUsersFromTheMineTab() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone first = new TestUtil.Phone("最早拉黑的");
        // Blocked first, so this user should come last in a list ordered newest first.
        me.call("http://app-server.example/api/friend/block", "userid=" + first.userid + "&isblock=1");
        // These 19 plus the first user make 20, and the next user makes 21, one more than a page
        // holds.
        for (int i = 0; i < 19; i++) {
            me.call("http://app-server.example/api/friend/block", "userid=" + new TestUtil.Phone("拉黑" + i).userid + "&isblock=1");
        }
        TestUtil.Phone blocked = new TestUtil.Phone("被拉黑的");
        me.call("http://app-server.example/api/friend/block", "userid=" + blocked.userid + "&isblock=1");
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.black_box).performClick();

        BlackListActivity black = TestUtil.next(BlackListActivity.class);
        ListView list = black.findViewById(R.id.list_xlist);
        // The list has a header and footer, so the wrapped adapter holds only data rows and its
        // count reflects users alone.
        ListAdapter users = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestUtil.waitFor(() -> users.getCount() == 20);
        assertEquals("被拉黑的", FriendSteps.text(users.getView(0, null, list), R.id.txt_nickname));
        // The footer click runs the load-more, first without network and then with it.
        TestUtil.loadMoreOfflineThenOnline(() -> TestUtil.footer(list).performClick());
        TestUtil.waitFor(() -> users.getCount() == 21);
        // Index 20 is the 21st row, which only the second page supplies.
        assertEquals("最早拉黑的", FriendSteps.text(users.getView(20, null, list), R.id.txt_nickname));
        // Position 1 because the header takes position 0, so this opens data row 0, the last user
        // blocked.
        list.performItemClick(null, 1, 1);
        UserDetailActivity detail = TestUtil.next(UserDetailActivity.class);
        assertEquals(blocked.userid, detail.userId);
        TestUtil.waitFor(() -> detail.blackTips.getVisibility() == View.VISIBLE);
    }
}
