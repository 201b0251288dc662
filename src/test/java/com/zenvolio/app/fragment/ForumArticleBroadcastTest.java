/*
 * Drives the forum_article broadcast against the home screen's 推荐 and 最新 lists. A writer posts an
 * article and comments on it so it also reaches 推荐, and both lists are waited on for its row. Then
 * update, new and delete broadcasts are sent in turn, each checked against the lists.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forum_article broadcast: "update" replaces the row, "new" reloads 最新, "delete" removes the row. */
@RunWith(RobolectricTestRunner.class)
public class ForumArticleBroadcastTest {
    @Test
    public void listsFollowUpdateNewAndDelete() {
        TestUtil.Phone writer = new TestUtil.Phone("广播");
        // System.nanoTime makes the title unique, so rows other tests left on the same server
        // never match.
        String title = "旧题" + System.nanoTime();
        int artid = writer.call("http://api.example/api/forum/artsave", "title=" + title + "&content=c").optJSONObject("data").optInt("artid");
        writer.call("http://app.example/api/forum/commentsave", "artid=" + artid + "&content=c"); // talked about: recommended
        HomeActivity home = TestUtil.login(writer.email, TestUtil.PASSWORD);
        ListView recommended = ForumTabsTest.list(home, 0), newest = ForumTabsTest.newest(home);
        ForumTabsTest.row(recommended, title);
        int at = ForumTabsTest.row(newest, title);

        ForumBaseArticleEntity changed = new ForumBaseArticleEntity();
        changed.artid = artid;
        changed.title = "新题" + System.nanoTime();
        AppBroadcasts.sendForumArticle(home, "update", changed);
        // update must replace the row in place: the new title shows at the row's old position.
        assertEquals(at, ForumTabsTest.row(newest, changed.title));
        ForumTabsTest.row(recommended, changed.title);

        String next = "又一篇" + System.nanoTime();
        writer.call("http://api.example/api/forum/artsave", "title=" + next + "&content=c");
        // "new" carries no article; 最新 reloads, so the article just saved shows at position 1, the
        // first row after the header.
        AppBroadcasts.sendForumArticle(home, "new", null);
        assertEquals(1, ForumTabsTest.row(newest, next));

        AppBroadcasts.sendForumArticle(home, "delete", changed);
        // The match uses artid because the title changed. The wait ends only once neither list
        // still holds a row with that id.
        TestUtil.waitFor(() -> TestUtil.findRow(newest, o -> o instanceof ForumBaseArticleEntity && ((ForumBaseArticleEntity) o).artid == artid) < 0
                && TestUtil.findRow(recommended, o -> o instanceof ForumBaseArticleEntity && ((ForumBaseArticleEntity) o).artid == artid) < 0);
    }
}
