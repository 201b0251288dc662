/*
 * Walks from the start screen through login to registration. An email that is already taken must
 * be refused with a toast, and the same form with a fresh email must register, sign in with the
 * nickname and chosen sex, store the email as the account and open home.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void takenEmailIsRefusedThenNewEmailRegistersAndOpensHome() {
        String taken = TestUtil.uniqueEmail("taken");
        TestUtil.createUser(taken, "先来者");
        // setup() on the start screen queues the login screen, which TestUtil.next then picks up.
        Robolectric.buildActivity(AppStartActivity.class).setup();
        TestUtil.next(LoginActivity.class).findViewById(R.id.txt_register_account).performClick();
        RegisterActivity register = TestUtil.next(RegisterActivity.class);
        TestUtil.type(register, R.id.edit_email, taken);
        TestUtil.type(register, R.id.edit_password, TestUtil.PASSWORD);
        TestUtil.type(register, R.id.edit_nickname, "新人");
        register.findViewById(R.id.rb_male).performClick();
        register.findViewById(R.id.btn_register).performClick();
        // The refusal toast arrives after the request returns, so the test waits for it instead of
        // reading it at once.
        TestUtil.waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));

        String email = TestUtil.uniqueEmail("register");
        // Only the email is retyped. Password, nickname and the male choice stay from the first
        // try, so the second tap sends the same form with a new address.
        TestUtil.type(register, R.id.edit_email, email);
        register.findViewById(R.id.btn_register).performClick();
        TestUtil.next(HomeActivity.class);
        assertEquals("新人", SessionManager.getLoginUser().nickname);
        // Choosing rb_male is expected to store sex as 1, while quick registration in
        // QuickRegisterTest gives 2.
        assertEquals(1, SessionManager.getLoginUser().sex);
        assertEquals(email, SessionManager.getData("account"));
    }
}
