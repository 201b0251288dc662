/*
 * Logs in an existing user through the UI and checks that the session keeps both the user and the
 * account. It also checks that the login went out as a POST to the login endpoint, and the
 * recorded requests are printed if that assertion fails.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginOpensHomeAndKeepsTheUser() {
        String email = TestUtil.uniqueEmail("login");
        TestUtil.createUser(email, "登录者");
        // Recording starts before login so that the login request itself is captured.
        List<String> sent = TestUtil.recordRequests();
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        assertEquals("登录者", SessionManager.getLoginUser().nickname);
        assertEquals(email, SessionManager.getData("account"));
        // the password's hash goes in the body of an encrypted request, never in a URL
        assertTrue(sent.toString(), sent.contains("POST https://api.example/api/user/login"));
    }
}
