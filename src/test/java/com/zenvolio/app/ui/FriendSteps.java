/*
 * Shared steps for the friend tests, each driving the real activities by clicks. openFind and
 * openOnlyFriend start on a logged-in HomeActivity and go through the friend tab, using
 * TestUtil.next to pick up each activity the previous tap started. They must therefore be called
 * while home is showing, with no other started activity still waiting to be taken. Both openFind
 * and menu find an action menu item by its title through tap. confirm presses the positive button
 * of the most recent alert dialog.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.widget.ActionMenu;
import com.zenvolio.honey.R;

import org.robolectric.shadows.ShadowAlertDialog;

/** Taps shared by the friend tests: rows' texts, the action menu, the confirm dialog, a friend's detail. */
final class FriendSteps {
    /**
     * Reads the text of the TextView with that id inside view, such as a row built by an adapter.
     * A missing id ends in a NullPointerException, and an id that is not a TextView ends in a
     * ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the item of that title in an action menu the screen has shown. */
    static void tap(ActionMenu menu, String title) {
        // The menu's content view is treated as a container whose direct children are the item
        // TextViews. The first child whose text matches is clicked, so with duplicate titles the
        // earliest one wins.
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no child matched, so the test fails and names the missing title.
        fail("no menu item " + title);
    }

    static void confirm() {
        // Clicks the positive button of the latest alert dialog, then runs the main looper's
        // queued tasks so that whatever the click posted has run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Friend tab → 新朋友 → menu 查找新朋友. */
    static FriendFindActivity openFind(HomeActivity home) {
        home.findViewById(R.id.bottom_friend).performClick();
        home.findViewById(R.id.item_new_friend).performClick();
        FriendRequestListActivity requests = TestUtil.next(FriendRequestListActivity.class);
        requests.findViewById(R.id.actionbar_more).performClick();
        tap(requests.actionMenu, "查找新朋友");
        return TestUtil.next(FriendFindActivity.class);
    }

    /** The user detail's menu (更多) → the item of that title. */
    static void menu(UserDetailActivity detail, String title) {
        detail.findViewById(R.id.actionbar_more).performClick();
        tap(detail.actionMenu, title);
    }

    /** Friend tab → the only friend → the user detail, loaded. */
    static UserDetailActivity openOnlyFriend(HomeActivity home) {
        home.findViewById(R.id.bottom_friend).performClick();
        ListView friends = home.findViewById(R.id.friend_list);
        // The list fills asynchronously, so the click waits until exactly one friend is listed.
        // Position 0 is then that friend, and the click passes no view.
        TestUtil.waitFor(() -> friends.getCount() == 1);
        friends.performItemClick(null, 0, 0);
        UserDetailActivity detail = TestUtil.next(UserDetailActivity.class);
        // Returns only once the detail has its user data and its scroll view is visible, so
        // callers can read or tap it at once.
        TestUtil.waitFor(() -> detail.userDetail != null && detail.scrollView.getVisibility() == View.VISIBLE);
        return detail;
    }
}
