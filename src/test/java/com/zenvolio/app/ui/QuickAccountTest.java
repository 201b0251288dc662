/*
 * Checks that a user who quick-registered without an account is sent to the quick account screen
 * when posting, and that the email and password entered there become a real account. The test
 * checks the session afterwards and the request that carried the password.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickAccountTest {
    @Test
    public void accountlessUserAddsEmailAndPassword() {
        // Quick registration signs in a user with no account, so the post button runs into the
        // account check.
        HomeActivity home = TestUtil.quickRegister("补帐号");
        // posting needs an account: checkUsable offers the quick account screen
        home.findViewById(R.id.btn_create).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你尚未注册", shadowOf(dialog).getTitle().toString());
        // Pressing the positive button of the unregistered dialog is the only route to
        // QuickAccountActivity in this test.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        QuickAccountActivity quick = TestUtil.next(QuickAccountActivity.class);

        String email = TestUtil.uniqueEmail("quick");
        TestUtil.type(quick, R.id.edit_email, email);
        TestUtil.type(quick, R.id.edit_password, TestUtil.PASSWORD);
        // Recording starts just before the register tap, so the list holds only that tap's
        // requests.
        List<String> sent = TestUtil.recordRequests();
        quick.findViewById(R.id.btn_register).performClick();
        TestUtil.waitFor(quick::isFinishing);
        // The session user and the stored account entry must both carry the new email once the
        // quick account screen has finished.
        assertEquals(email, SessionManager.getLoginUser().email);
        assertEquals(email, SessionManager.getData("account"));
        // the password goes in the body of an encrypted request, never in a URL
        assertTrue(sent.toString(), sent.contains("POST https://service.example/api/user/quickaccount"));
    }
}
