/*
 * Uses one friend's detail page for three menu actions in order: delete, block, then unblock.
 * After each action the test waits for the page's buttons to change and checks the server from the
 * right side. Each step builds on the one before: blocking comes after the friendship is gone, and
 * unblocking comes after the block.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockTest {
    @Test
    public void deletesTheFriendThenBlocksAndUnblocks() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone friend = new TestUtil.Phone("将被删除");
        friend.befriend(me);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        // Opens the detail page of the user's single friend; the steps below all act on this same
        // page.
        UserDetailActivity detail = FriendSteps.openOnlyFriend(home);
        String blacklist = "http://app-server.example/api/friend/blacklist";

        FriendSteps.menu(detail, "删除好友");
        FriendSteps.confirm();
        // Once the friend is deleted the page offers friending again.
        TestUtil.waitFor(() -> detail.btnAddFriend.getVisibility() == View.VISIBLE);
        ListView friends = home.findViewById(R.id.friend_list);
        TestUtil.waitFor(() -> friends.getCount() == 0);
        // Asks the friend's own list, so the removal must show on both sides.
        assertFalse(friend.call("http://app-server.example/api/friend/list", "").toString().contains("\"userid\":" + me.userid));

        FriendSteps.menu(detail, "加入黑名单");
        FriendSteps.confirm();
        TestUtil.waitFor(() -> detail.blackTips.getVisibility() == View.VISIBLE);
        // A blocked user may not be offered as a friend, so the add button hides while the block
        // tips show.
        assertEquals(View.GONE, detail.btnAddFriend.getVisibility());
        assertTrue(me.call(blacklist, "").toString().contains("\"userid\":" + friend.userid));

        FriendSteps.menu(detail, "移出黑名单");
        // Unblocking asks for no confirmation, unlike the two steps above.
        TestUtil.waitFor(() -> detail.btnAddFriend.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.blackTips.getVisibility());
        // Reads totals from the blacklist answer's data object; optInt yields 0 even when the
        // field is missing.
        assertEquals(0, me.call(blacklist, "").optJSONObject("data").optInt("totals"));
    }
}
