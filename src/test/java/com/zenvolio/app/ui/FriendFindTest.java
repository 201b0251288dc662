/*
 * Searches for people from the find screen in four steps: a name nobody has, a partial nickname
 * that finds one user, clearing the search, and an Enter-key search over 21 matches that pages.
 * The dialog count before and after Enter shows one search per key press. The last child of the
 * scroll view's content serves as the load-more control.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendFindTest {
    @Test
    public void findsPeopleByNicknameFromTheRequestMenu() {
        String nickname = "寻人" + System.nanoTime() % 1000000;
        TestUtil.Phone other = new TestUtil.Phone(nickname);
        TestUtil.Phone me = new TestUtil.Phone("我");
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        FriendFindActivity find = FriendSteps.openFind(home);
        ListView list = find.findViewById(R.id.find_list);

        String nobody = "无此人" + System.nanoTime();
        TestUtil.type(find, R.id.search_input, nobody);
        find.findViewById(R.id.search_button).performClick();
        // The tip text is the second child of the tips layout.
        TextView tips = (TextView) ((ViewGroup) find.findViewById(R.id.xtips)).getChildAt(1);
        TestUtil.waitFor(() -> tips.getText().toString().contains(nobody));
        // Idling lets pending layout changes apply before the list height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getLayoutParams().height); // the empty list takes no room

        // Dropping the first two characters searches by a substring of the nickname.
        TestUtil.type(find, R.id.search_input, nickname.substring(2));
        find.findViewById(R.id.search_button).performClick();
        TestUtil.waitFor(() -> list.getCount() == 1);
        assertEquals(nickname, FriendSteps.text(list.getAdapter().getView(0, null, list), R.id.txt_nickname));
        list.performItemClick(null, 0, 0);
        // Tapping the row opens the found user's detail.
        assertEquals(other.userid, TestUtil.next(UserDetailActivity.class).userId);

        find.findViewById(R.id.search_clear).performClick();
        assertEquals(0, list.getCount());
        assertEquals("", find.searchInput.getText().toString());

        // Enter searches once a press; of 21 hits, load-more off the network, then on it, adds the 21st
        String many = "多人" + System.nanoTime() % 1000000;
        for (int i = 0; i < 21; i++) {
            new TestUtil.Phone(many + "号" + i);
        }
        TestUtil.type(find, R.id.search_input, many);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the dialogs shown so far, so that one key press can be shown to add exactly one.
        int shown = ShadowDialog.getShownDialogs().size();
        // Sends a full down-and-up pair; searching on both events would show two dialogs.
        find.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        find.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Twenty rows make the first page, leaving the 21st match for load-more.
        TestUtil.waitFor(() -> list.getCount() == 20);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // one 正在搜索好友...
        ViewGroup content = (ViewGroup) find.scrollView.getChildAt(0);
        // The load-more control is taken as the last child of the scroll content.
        TestUtil.loadMoreOfflineThenOnline(() -> content.getChildAt(content.getChildCount() - 1).performClick());
        TestUtil.waitFor(() -> list.getCount() == 21);
    }
}
