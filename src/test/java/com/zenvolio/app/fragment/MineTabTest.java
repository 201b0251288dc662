/*
 * Checks the "mine" tab end to end for a freshly created user. It opens the tab, reads the
 * nickname and version, and taps each row in turn, checking the intent each row starts. It then
 * flips the two switches and polls until the session reflects the saved values. Rows and their
 * expected screens sit in parallel arrays, so both arrays must keep the same order.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zenvolio.app.AppConfig;
import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.ui.AboutActivity;
import com.zenvolio.app.ui.BlackListActivity;
import com.zenvolio.app.ui.FeedbackActivity;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.ProfileActivity;
import com.zenvolio.app.ui.UserForumListActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Test
    public void mineTabShowsTheUserOpensItsRowsAndSavesItsSwitches() {
        String email = TestUtil.uniqueEmail("mine");
        TestUtil.createUser(email, "我的页");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        // Every test here reaches the mine tab through this bottom button before using any of its
        // rows.
        home.findViewById(R.id.bottom_more).performClick();
        assertEquals("我的页", ((TextView) home.findViewById(R.id.mine_nickname)).getText().toString());
        assertEquals("1.0.1", ((TextView) home.findViewById(R.id.version_value)).getText().toString());

        // Index i of rows must match index i of screens: row 0 expects ProfileActivity, row 4
        // expects AboutActivity.
        int[] rows = {R.id.profile_box, R.id.forum_list_box, R.id.black_box, R.id.feedback_box, R.id.about_box};
        Class<?>[] screens = {ProfileActivity.class, UserForumListActivity.class, BlackListActivity.class,
                FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // started() pops the next queued activity intent, so each click must be checked before
            // the next one, or the intents pair up wrongly.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        home.findViewById(R.id.invite_box).performClick();
        // The invite row starts a chooser, so the share text sits in the intent wrapped under
        // EXTRA_INTENT, not on the started intent itself.
        assertEquals(AppConfig.getShareText(),
                started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.market_box).performClick();
        assertEquals("market://details?id=com.zenvolio.honey", started().getDataString());

        // the stand-in's new users ask to verify friends; switching it off is saved there
        ((SwitchButton) home.findViewById(R.id.verify_friend_value)).setChecked(false);
        // Saving is asynchronous, so the test polls the session's user until verifyfriend reads 0
        // instead of asserting at once.
        TestUtil.waitFor(() -> SessionManager.getLoginUser().verifyfriend == 0);

        ((SwitchButton) home.findViewById(R.id.notify_value)).setChecked(false);
        // Turning notifications off first asks for confirmation; only the positive button lets the
        // change through to the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> !SessionManager.isNotifyEnabled());
    }

    /**
     * Returns null when no activity has been started since the last call, which would make the
     * callers' getComponent() throw.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
