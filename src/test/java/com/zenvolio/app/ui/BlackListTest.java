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
    @Test
    public void listsTheBlockedUsersFromTheMineTab() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone blocked = new TestUtil.Phone("被拉黑的");
        me.call("http://app-server.example/api/friend/block", "userid=" + blocked.userid + "&isblock=1");
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.black_box).performClick();

        BlackListActivity black = TestUtil.next(BlackListActivity.class);
        ListView list = black.findViewById(R.id.list_xlist);
        ListAdapter users = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestUtil.waitFor(() -> users.getCount() == 1);
        assertEquals("被拉黑的", FriendSteps.text(users.getView(0, null, list), R.id.txt_nickname));
        list.performItemClick(null, 1, 1);
        UserDetailActivity detail = TestUtil.next(UserDetailActivity.class);
        assertEquals(blocked.userid, detail.userId);
        TestUtil.waitFor(() -> detail.blackTips.getVisibility() == View.VISIBLE);
    }
}
