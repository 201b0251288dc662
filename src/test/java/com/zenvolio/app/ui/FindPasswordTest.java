/*
 * Drives the forgotten-password flow on Robolectric, from the start screen to login, then to the
 * find-password screen. There a code is requested, a wrong code is refused, and the right code
 * resets the password. The real code is read from stubs/.run/codes.txt relative to the working
 * directory, so the test needs that file to be reachable. The final login with the new password
 * and the nickname on the home screen prove the reset took effect.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Test
    public void wrongCodeIsRefusedAndRightCodeSetsThePasswordLoginTakes() throws Exception {
        String email = TestUtil.uniqueEmail("forgot");
        TestUtil.createUser(email, "健忘");
        Robolectric.buildActivity(AppStartActivity.class).setup();
        TestUtil.next(LoginActivity.class).findViewById(R.id.txt_forgot_password).performClick();
        FindPasswordActivity find = TestUtil.next(FindPasswordActivity.class);
        TestUtil.type(find, R.id.edit_email, email);
        find.findViewById(R.id.btn_get_code).performClick();
        TestUtil.waitFor(() -> "验证码已发送到你的邮箱".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for a text made only of digits and then checking the button is disabled confirms
        // that a second code cannot be requested straight away.
        TestUtil.waitFor(() -> find.getCodeButton.getText().toString().matches("\\d+"));
        assertFalse(find.getCodeButton.isEnabled());
        // Keeps the last line that starts with the email plus a space, so the newest code wins if
        // several were sent, and takes its second space-separated field; with no matching line
        // get() throws and the test fails.
        String code = Files.readAllLines(Paths.get("stubs/.run/codes.txt")).stream()
                .filter(line -> line.startsWith(email + " ")).reduce((a, b) -> b).get().split(" ")[1];

        // Prefixing x makes the code wrong whatever the real one is, without having to invent
        // another value.
        TestUtil.type(find, R.id.edit_code, "x" + code);
        TestUtil.type(find, R.id.edit_password, "newpass99");
        find.findViewById(R.id.btn_reset_password).performClick();
        TestUtil.waitFor(() -> "验证码不正确或已过期".equals(ShadowToast.getTextOfLatestToast()));

        // Only the code field is retyped; newpass99 is still in the password field from the
        // refused attempt.
        TestUtil.type(find, R.id.edit_code, code);
        find.findViewById(R.id.btn_reset_password).performClick();
        TestUtil.waitFor(() -> "重置密码成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Confirming the success dialog leads back to the login screen picked up next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = TestUtil.next(LoginActivity.class);
        TestUtil.type(login, R.id.edit_account, email);
        TestUtil.type(login, R.id.edit_password, "newpass99");
        login.findViewById(R.id.btn_login).performClick();
        // The nickname given at createUser reaching HomeActivity shows that login accepted
        // newpass99.
        assertEquals("健忘", TestUtil.next(HomeActivity.class).loginUser.nickname);
    }
}
