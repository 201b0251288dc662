/*
 * Creates a topic as one user, then has a second user open the writer's detail from that topic's
 * avatar in the forum list. The detail menu's topics entry must open the writer's topic list with
 * its title, and that list must contain the topic.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.fragment.ForumTabsTest;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserForumListTest {
    @Test
    public void aWritersMenuListsTheirTopics() {
        TestUtil.Phone writer = new TestUtil.Phone("作者");
        // The nanoTime suffix makes the title unique, so the row search cannot match a topic left
        // by an earlier run.
        String title = "游记" + System.nanoTime();
        writer.call("http://api.example/api/forum/artsave", "title=" + title + "&content=c");
        HomeActivity home = TestUtil.login(new TestUtil.Phone("访客").email, TestUtil.PASSWORD);
        ListView newest = ForumTabsTest.newest(home);
        int at = ForumTabsTest.row(newest, title);
        // A row view is built from the adapter, and its avatar is clicked, the way a user taps the
        // writer in the list.
        newest.getAdapter().getView(at, null, newest).findViewById(R.id.img_avatar).performClick();
        UserDetailActivity user = TestUtil.next(UserDetailActivity.class);
        // The menu is opened only after userDetail is loaded, since in UserDetailTest a menu tap
        // before loading does nothing.
        TestUtil.waitFor(() -> user.userDetail != null);
        user.findViewById(R.id.actionbar_more).performClick();
        // The entry is found by its view tag in the latest popup window's content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(6).performClick(); // 发表的主题

        UserForumListActivity topics = TestUtil.next(UserForumListActivity.class);
        assertEquals("用户的主题", ((TextView) topics.findViewById(R.id.actionbar_title)).getText().toString());
        // The same row search as on the forum list is run on the writer's own topic list.
        ForumTabsTest.row(topics.findViewById(R.id.list_xlist), title);
    }
}
