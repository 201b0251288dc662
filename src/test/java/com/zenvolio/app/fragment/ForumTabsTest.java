/*
 * Tests the home screen's forum tab and offers helpers the other forum tests reuse. list finds a
 * tab's ListView by the pager's fragment tag, newest taps 最新 and returns its list, and row waits
 * for an article with a given title. The test posts an article as one user and comments on it,
 * then logs in as another user. The avatar in 推荐 must open the writer, and the row in 最新 must open
 * the detail showing the article's content.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.ui.ForumDetailActivity;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.UserDetailActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumTabsTest {
    /** The list of the forum tab's page tab (0 推荐, 1 热门, 2 最新). */
    public static ListView list(HomeActivity home, int tab) {
        // The pager tags each fragment "android:switcher:", pager id, ":" and index; the
        // fragment's view must already exist here.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
                .getView().findViewById(R.id.list_xlist);
    }

    /** Taps the 最新 tab; answers its list. */
    public static ListView newest(HomeActivity home) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        return list(home, 2);
    }

    /** Waits for the row of the article titled title; answers its position. */
    public static int row(ListView list, String title) {
        // A one-element array lets the lambda keep the position it found, since a captured local
        // must be effectively final.
        int[] at = new int[1];
        // findRow answers a negative value until a matching row is bound; the assignment inside
        // the condition stores each try's result.
        TestUtil.waitFor(() -> (at[0] = TestUtil.findRow(list, o -> o instanceof ForumBaseArticleEntity
                && title.equals(((ForumBaseArticleEntity) o).title))) >= 0);
        return at[0];
    }

    @Test
    public void tabsListArticlesThatOpenTheirWriterAndDetail() {
        TestUtil.Phone writer = new TestUtil.Phone("写手");
        String title = "心事" + System.nanoTime();
        int artid = writer.call("http://api.example/api/forum/artsave", "title=" + title + "&content=hello")
                .optJSONObject("data").optInt("artid");
        writer.call("http://app.example/api/forum/commentsave", "artid=" + artid + "&content=up"); // talked about: recommended
        TestUtil.Phone reader = new TestUtil.Phone("读者");
        HomeActivity home = TestUtil.login(reader.email, TestUtil.PASSWORD);

        ListView recommended = list(home, 0); // 推荐, shown first
        int at = row(recommended, title);
        // getView builds a fresh row for that position, and the avatar's click opens the writer's
        // profile.
        recommended.getAdapter().getView(at, null, recommended).findViewById(R.id.img_avatar).performClick();
        assertEquals(writer.userid, TestUtil.next(UserDetailActivity.class).getIntent().getIntExtra("userid", 0));

        ListView newest = newest(home);
        at = row(newest, title);
        assertEquals(title, ((TextView) newest.getAdapter().getView(at, null, newest).findViewById(R.id.txt_title)).getText().toString());
        newest.performItemClick(null, at, 0);
        ForumDetailActivity detail = TestUtil.next(ForumDetailActivity.class);
        // The detail loads its content asynchronously, so this waits until it shows the posted
        // "hello".
        TestUtil.waitFor(() -> ((TextView) detail.findViewById(R.id.txt_content)).getText().toString().equals("hello"));
    }
}
