/*
 * Posts a forum article as the user, opens it from the user's own article list and taps its author
 * avatar. The user detail for oneself must show the user's own id and hide the add-friend and
 * send-message buttons. Its menu item 编辑资料 must open the profile screen.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnDetailTest {
    @Test
    public void oneselfGetsNoFriendButtonsButTheEditMenu() {
        TestUtil.Phone me = new TestUtil.Phone("作者本人");
        me.call("http://api.example/api/forum/artsave", "title=" + "我的主题" + "&content=" + "内容");
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.forum_list_box).performClick();
        UserForumListActivity mine = TestUtil.next(UserForumListActivity.class);
        ListView articles = mine.findViewById(R.id.list_xlist);
        // More than two rows means the article has loaded between the header and the footer, so
        // position 1 is that article.
        TestUtil.waitFor(() -> articles.getCount() > 2); // header, the article, footer
        articles.performItemClick(null, 1, 0);
        ForumDetailActivity article = TestUtil.next(ForumDetailActivity.class);
        article.findViewById(R.id.img_avatar).performClick();

        UserDetailActivity detail = TestUtil.next(UserDetailActivity.class);
        // Waits for the loaded detail before checking the buttons' visibility.
        TestUtil.waitFor(() -> detail.userDetail != null && detail.scrollView.getVisibility() == View.VISIBLE);
        assertEquals(me.userid, detail.userId);
        assertEquals(View.GONE, detail.btnAddFriend.getVisibility());
        assertEquals(View.GONE, detail.btnSendMsg.getVisibility());
        FriendSteps.menu(detail, "编辑资料");
        TestUtil.next(ProfileActivity.class);
    }
}
