/*
 * Checks that quick registration signs in a new user without an account, using the nickname it was
 * given and sex 2, and that the session user comes from a quickregister GET.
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
public class QuickRegisterTest {
    @Test
    public void quickRegisterLogsInAnAccountlessUser() {
        // Recording has to start before quickRegister, or its own request would not be captured.
        List<String> sent = TestUtil.recordRequests();
        TestUtil.quickRegister("快客");
        // the new session user comes back over an encrypted request
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.startsWith("GET https://service.example/api/user/quickregister?")));
        assertEquals("快客", SessionManager.getLoginUser().nickname);
        assertEquals(2, SessionManager.getLoginUser().sex);
        assertTrue(SessionManager.getLoginUser().isNotAccount());
    }
}
