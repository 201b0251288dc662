/*
 * Two strangers send friend requests, and only one includes a message. The friend tab's badge
 * shows 2 and clears once the list is opened. Accepting the asker makes the two users friends on
 * both sides; "ignore all" from the action menu then marks only the remaining request. Rows are
 * found by nickname through row, so their order does not matter.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {
    @Test
    public void acceptsOneRequestAndIgnoresTheRest() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone asker = new TestUtil.Phone("求友者");
        // Only the asker attaches a message; the other request carries none.
        asker.call("http://app.example/api/friend/reqadd", "userid=" + me.userid + "&content=" + "交个朋友吧");
        new TestUtil.Phone("路人").call("http://app.example/api/friend/reqadd", "userid=" + me.userid);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_friend).performClick();
        TextView badge = home.findViewById(R.id.txt_new_friend_indicate);
        TestUtil.waitFor(() -> "2".contentEquals(badge.getText()));

        home.findViewById(R.id.item_new_friend).performClick();
        FriendRequestListActivity requests = TestUtil.next(FriendRequestListActivity.class);
        ListView list = requests.findViewById(R.id.list_notifylist);
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount());
        // Opening the list marks the requests as read, which hides the badge.
        TestUtil.waitFor(() -> badge.getVisibility() == View.GONE); // read now
        assertEquals("交个朋友吧", FriendSteps.text(row(adapter, list, "求友者"), R.id.txt_content));

        row(adapter, list, "求友者").findViewById(R.id.btn_accept).performClick();
        TestUtil.waitFor(() -> "已接受".equals(FriendSteps.text(row(adapter, list, "求友者"), R.id.txt_result)));
        assertEquals("已成功添加好友", ShadowToast.getTextOfLatestToast());
        ListView friends = home.findViewById(R.id.friend_list);
        TestUtil.waitFor(() -> friends.getCount() == 1);
        // The asker's friend list from the server must contain my userid.
        assertTrue(asker.call("http://app-server.example/api/friend/list", "").toString().contains("\"userid\":" + me.userid));

        requests.findViewById(R.id.actionbar_more).performClick();
        FriendSteps.tap(requests.actionMenu, "忽略全部");
        FriendSteps.confirm();
        // "Ignore all" marks the open request and leaves the accepted one as accepted.
        assertEquals("已忽略", FriendSteps.text(row(adapter, list, "路人"), R.id.txt_result));
        assertEquals("已接受", FriendSteps.text(row(adapter, list, "求友者"), R.id.txt_result));
    }

    /**
     * Builds each row anew from the wrapped adapter, so it reflects current data, and returns the
     * first row whose nickname matches.
     */
    static View row(BaseAdapter adapter, ListView list, String nickname) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (nickname.equals(FriendSteps.text(row, R.id.txt_nickname))) {
                return row;
            }
        }
        // When no row has that nickname, the test fails with the nickname in the message.
        throw new AssertionError("no row " + nickname);
    }
}
