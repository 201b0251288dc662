package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginOpensHomeAndKeepsTheUser() {
        String email = TestUtil.uniqueEmail("login");
        TestUtil.createUser(email, "登录者");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        assertEquals("登录者", SessionManager.getLoginUser().nickname);
        assertEquals(email, SessionManager.getData("account"));
    }
}
