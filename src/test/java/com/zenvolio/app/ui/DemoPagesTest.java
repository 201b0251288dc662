/*
 * Exercises screens that no other code path reaches. It clicks the drawer demo's button and steps
 * the drawer until it is open. It then adds three fragments to a bare host and checks their
 * content: a freshly posted article in one list, and first-page text and titles in two pagers.
 * Logging in before the fragments are added lets the index list load that user's article.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.fragment.HomeFragment;
import com.zenvolio.app.fragment.HomeIndexFragment;
import com.zenvolio.app.fragment.TaberFragment;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pages nothing opens: the drawer demo opens its drawer; the unhosted fragments show their pages and data. */
@RunWith(RobolectricTestRunner.class)
public class DemoPagesTest {
    @Test
    public void drawerAndUnhostedFragmentsWork() {
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        drawer.findViewById(R.id.btn).performClick();
        TestUtil.waitFor(() -> {
            drawer.drawerLayout.computeScroll(); // a frame: Robolectric does not draw, which moves the drawer
            return drawer.drawerLayout.isDrawerOpen(Gravity.RIGHT);
        });

        TestUtil.Phone me = new TestUtil.Phone("演示");
        // The nanoTime suffix keeps the title distinct between runs, so the row found below
        // belongs to this run.
        String title = "演示帖" + System.nanoTime() % 100000;
        me.call("http://api.example/api/forum/artsave", "title=" + title + "&content=hello");
        TestUtil.login(me.email, TestUtil.PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeIndexFragment index = new HomeIndexFragment();
        HomeFragment home = new HomeFragment();
        TaberFragment taber = new TaberFragment();
        for (Fragment f : new Fragment[] {index, home, taber}) {
            // commitNow adds each fragment at once, so getView() is not null in the lines that
            // follow.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        }
        ListView list = index.getView().findViewById(R.id.list_xlist);
        // Waits until a row whose article title matches appears at a position above 0.
        TestUtil.waitFor(() -> TestUtil.findRow(list, o -> o instanceof ForumBaseArticleEntity
                && title.equals(((ForumBaseArticleEntity) o).title)) > 0);
        assertEquals("this is youyuan 1", pageText(home.getView().findViewById(R.id.home_pager)));
        ViewPager taberPager = taber.getView().findViewById(R.id.pager);
        // The pager's third title, at index 2.
        assertEquals("发现", taberPager.getAdapter().getPageTitle(2));
        assertEquals("Hello world 1", pageText(taberPager));
    }

    /**
     * Waits for the pager to create a page, then reads the text of the first child of its first
     * page. The cast fails if that page is not a ViewGroup whose first child is a TextView.
     */
    static String pageText(ViewPager pager) {
        TestUtil.waitFor(() -> pager.getChildCount() > 0);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        return ((TextView) page.getChildAt(0)).getText().toString();
    }
}
