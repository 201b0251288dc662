package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickRegisterTest {
    @Test
    public void quickRegisterLogsInAnAccountlessUser() {
        TestUtil.quickRegister("快客");
        assertEquals("快客", SessionManager.getLoginUser().nickname);
        assertEquals(2, SessionManager.getLoginUser().sex);
        assertTrue(SessionManager.getLoginUser().isNotAccount());
    }
}
