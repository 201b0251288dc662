package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    /** The load-more footer of a pull list. */
    static View footer(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Taps load-more once while the phone is off the network, then once back on it. */
    static void loadMoreOfflineThenOnline(Supplier<View> footer) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        footer.get().performClick();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        footer.get().performClick();
    }

    /** 21 blocked users: page 1 lists 20, newest first; load-more off the network, then on it, adds the 21st. */
    @Test
    public void listsTheBlockedUsersFromTheMineTab() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone first = new TestUtil.Phone("最早拉黑的");
        me.call("http://app-server.example/api/friend/block", "userid=" + first.userid + "&isblock=1");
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
        ListAdapter users = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestUtil.waitFor(() -> users.getCount() == 20);
        assertEquals("被拉黑的", FriendSteps.text(users.getView(0, null, list), R.id.txt_nickname));
        loadMoreOfflineThenOnline(() -> footer(list));
        TestUtil.waitFor(() -> users.getCount() == 21);
        assertEquals("最早拉黑的", FriendSteps.text(users.getView(20, null, list), R.id.txt_nickname));
        list.performItemClick(null, 1, 1);
        UserDetailActivity detail = TestUtil.next(UserDetailActivity.class);
        assertEquals(blocked.userid, detail.userId);
        TestUtil.waitFor(() -> detail.blackTips.getVisibility() == View.VISIBLE);
    }
}
