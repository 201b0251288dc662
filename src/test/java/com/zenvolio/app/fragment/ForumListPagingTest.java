/*
 * Checks paging of the user's own topic list, opened from the more tab. With 21 topics the first
 * load shows 20 and the footer offers load more. A tap appends the last topic and leaves the
 * footer without a click listener.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.UserForumListActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Load more is offered while the total exceeds the pages loaded (20 a page), and a load adds the next page. */
@RunWith(RobolectricTestRunner.class)
public class ForumListPagingTest {
    @Test
    public void twentyOneTopicsLoadAsTwoPages() {
        TestUtil.Phone me = new TestUtil.Phone("多产");
        for (int i = 1; i <= 21; i++) {
            me.call("http://api.example/api/forum/artsave", "title=t" + i + "&content=c");
        }
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.forum_list_box).performClick();
        ListView list = TestUtil.next(UserForumListActivity.class).findViewById(R.id.list_xlist);
        // The adapter counts the header and footer too, so 22 means 20 topics.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 22); // header, 20 rows, footer
        assertTrue(TestUtil.footer(list).hasOnClickListeners());

        TestUtil.footer(list).performClick();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 23);
        // Topics come newest first, so t1, the first one saved, is the lone row of page 2, at
        // position 21 behind the header and 20 rows.
        assertEquals("t1", ((com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity) list.getItemAtPosition(21)).title);
        // With all 21 loaded, the footer offers nothing more.
        assertFalse(TestUtil.footer(list).hasOnClickListeners());
    }
}
