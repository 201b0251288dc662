/*
 * Sets up one incoming friend request and opens the request list. The same account then ignores
 * the request through a direct server call before the list's accept button is tapped. The app must
 * notice that the request is gone, drop the row, show a toast and leave no stored requests.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.honey.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestGoneTest {
    @Test
    public void aRequestTheServerNoLongerHasIsRemoved() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        new TestUtil.Phone("撤回者").call("http://app.example/api/friend/reqadd", "userid=" + me.userid);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_friend).performClick();
        // Waits until the request is stored locally as unread before opening the list.
        TestUtil.waitFor(() -> FriendRequest.countUnread(home) == 1);
        home.findViewById(R.id.item_new_friend).performClick();
        FriendRequestListActivity requests = TestUtil.next(FriendRequestListActivity.class);
        ListView list = requests.findViewById(R.id.list_notifylist);
        // The list's adapter is wrapped with headers; the wrapped adapter counts only request
        // rows.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, adapter.getCount());

        // meanwhile my other phone ignores it
        JSONObject request = me.call("http://app-server.example/api/friend/reqlist", "")
                .optJSONObject("data").optJSONArray("list").optJSONObject(0);
        // After this call the server no longer holds the request, while the screen still shows its
        // row.
        me.call("http://app-server.example/api/friend/reqaccept", "requestid=" + request.optInt("requestid") + "&type=0");

        adapter.getView(0, null, list).findViewById(R.id.btn_accept).performClick();
        TestUtil.waitFor(() -> adapter.getCount() == 0);
        assertEquals("好友请求已不存在", ShadowToast.getTextOfLatestToast());
        // listRequests gives null once no requests remain stored.
        assertNull(FriendRequest.listRequests(requests));
    }
}
