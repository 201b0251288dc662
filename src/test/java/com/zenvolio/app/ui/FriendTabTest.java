/*
 * Checks the friend tab against data prepared through other users' phones: a friend with a sign, a
 * role and a 40-pixel-wide avatar, plus a pending request from a third user. The test waits for
 * the list to fill, reads the row's texts and avatar, and checks that the new-request badge counts
 * one. Tapping the row must then open that friend's detail.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendTabTest {
    @Test
    public void listsFriendsAndCountsNewRequests() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone friend = new TestUtil.Phone("老朋友");
        // The profile update sends the uploaded image's file id as the avatar, which gives the
        // row's avatar a known width of 40.
        friend.call("http://service.example/api/user/update", "sign=" + "天天开心" + "&role=" + "吃货"
                + "&avatarfileid=" + friend.upload(TestUtil.png(40, 40)));
        friend.befriend(me);
        // A user who is not a friend sends a request, which the badge must count as 1.
        new TestUtil.Phone("陌生人").call("http://app.example/api/friend/reqadd", "userid=" + me.userid);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);

        home.findViewById(R.id.bottom_friend).performClick();
        ListView friends = home.findViewById(R.id.friend_list);
        TestUtil.waitFor(() -> friends.getCount() == 1);
        // Builds a fresh row from the adapter, independent of what the list has laid out, to read
        // its texts.
        View row = friends.getAdapter().getView(0, null, friends);
        assertEquals("老朋友", FriendSteps.text(row, R.id.txt_nickname));
        assertEquals("天天开心", FriendSteps.text(row, R.id.txt_sign));
        assertEquals("吃货", FriendSteps.text(row, R.id.txt_role));
        // The avatar loads after the row is shown, so this polls the laid-out child until its
        // image reaches the uploaded width.
        TestUtil.waitFor(() -> friends.getChildCount() == 1 && avatarWidth(friends.getChildAt(0)) == 40);
        TextView badge = home.findViewById(R.id.txt_new_friend_indicate);
        TestUtil.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        friends.performItemClick(row, 0, 0);
        UserDetailActivity detail = TestUtil.next(UserDetailActivity.class);
        assertEquals(friend.userid, detail.userId);
    }

    /**
     * Returns the intrinsic width of the row's avatar drawable, or 0 while none is set, so the
     * wait above can poll without a null check.
     */
    static int avatarWidth(View row) {
        Drawable avatar = ((ImageView) row.findViewById(R.id.img_avatar)).getDrawable();
        return avatar == null ? 0 : avatar.getIntrinsicWidth();
    }
}
