/*
 * Checks the login screen's local checks: an empty account, a 5-character password and a
 * 21-character password each give their own toast. No request is made for any of them, which shows
 * as no dialog ever appearing. A wrong password for an existing account then reaches the server,
 * and its error message is shown.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Test
    public void lengthChecksSendNothingAndWrongPasswordShowsServerMessage() {
        String email = TestUtil.uniqueEmail("rules");
        TestUtil.createUser(email, "规则");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Each row holds an account, a password and the expected toast. 12345 is one character
        // below the 6-character minimum, and the 21-digit string is one above the 20-character
        // maximum.
        String[][] refused = { { "", TestUtil.PASSWORD, "请输入账号" }, { email, "12345", "密码长度为6-20位" },
                { email, "123456789012345678901", "密码长度为6-20位" } };
        for (String[] input : refused) {
            TestUtil.type(login, R.id.edit_account, input[0]);
            TestUtil.type(login, R.id.edit_password, input[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // no request was made: its progress dialog never showed
        long end = System.currentTimeMillis() + 1000;
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());

        // The account field still holds the valid email from the last refused row, so only the
        // password changes.
        TestUtil.type(login, R.id.edit_password, "wrongpass");
        login.findViewById(R.id.btn_login).performClick();
        TestUtil.waitFor(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
