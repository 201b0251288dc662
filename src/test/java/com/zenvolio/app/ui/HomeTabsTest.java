/*
 * Checks the five bottom tabs of home. Clicking a tab marks it selected and shows only its page,
 * with every other page GONE. The loop ends on the index tab, so home is back on its first page.
 * The filled chat tip and nickname then show that the tabs loaded their data when opened.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Test
    public void eachBottomTabShowsItsPageAndRefreshesIt() {
        String email = TestUtil.uniqueEmail("tabs");
        TestUtil.createUser(email, "看板");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_index).getVisibility());

        // Pairs of a bottom tab id and the page it must show. The index pair comes last, so the
        // loop returns to the starting page.
        int[][] tabs = { { R.id.bottom_chat, R.id.view_chat }, { R.id.bottom_discover, R.id.view_discover },
                { R.id.bottom_friend, R.id.view_friend }, { R.id.bottom_more, R.id.view_mine },
                { R.id.bottom_index, R.id.view_index } };
        for (int[] tab : tabs) {
            home.findViewById(tab[0]).performClick();
            assertTrue(home.findViewById(tab[0]).isSelected());
            for (int[] other : tabs) {
                // Rows are compared by reference, which identifies the current pair because each
                // row is a distinct array.
                assertEquals(other == tab ? View.VISIBLE : View.GONE, home.findViewById(other[1]).getVisibility());
            }
        }
        // the chat tab's refreshData filled its empty-list tip; the mine tab's shows the user
        ViewGroup tips = home.findViewById(R.id.view_chat).findViewById(R.id.xtips);
        // The tip layout's second child holds the text that the empty chat list shows.
        assertEquals("暂无消息", ((TextView) tips.getChildAt(1)).getText().toString());
        assertEquals("看板", ((TextView) home.findViewById(R.id.mine_nickname)).getText().toString());
    }
}
