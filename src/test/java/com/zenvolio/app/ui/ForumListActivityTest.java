/*
 * Starts ForumListActivity directly with a topicid extra of 1 and looks for an article the user
 * has just saved in its list.
 */
package com.zenvolio.app.ui;

import android.content.Intent;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.fragment.ForumTabsTest;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app starts ForumListActivity; started with a topicid, it lists articles. */
@RunWith(RobolectricTestRunner.class)
public class ForumListActivityTest {
    @Test
    public void opensAndListsArticles() {
        TestUtil.Phone me = new TestUtil.Phone("话题页");
        String title = "话题" + System.nanoTime();
        me.call("http://api.example/api/forum/artsave", "title=" + title + "&content=c");
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        // The intent is built on home after login, so the screen runs with a logged-in session.
        ForumListActivity topic = Robolectric.buildActivity(ForumListActivity.class,
                new Intent(home, ForumListActivity.class).putExtra("topicid", 1)).setup().get();
        // The returned position is unused; the test rests entirely on what row does when the title
        // is absent.
        ForumTabsTest.row(topic.findViewById(R.id.list_xlist), title);
    }
}
