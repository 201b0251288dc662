/*
 * Checks logout from the more tab. 取消 in the confirmation dialog keeps the stored login.
 * Confirming opens LoginActivity and clears the in-memory login user. Afterwards, loading the own
 * user from the server answers code 1005.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.api.UserApi;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.LoginActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        String email = TestUtil.uniqueEmail("logout");
        TestUtil.createUser(email, "注销者");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.logout_box).performClick();
        // The negative button of the confirmation dialog cancels the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // 取消 keeps the stored login, which a restarted process reads.
        assertNotEquals("", home.getSharedPreferences("session", 0).getString("login_user", ""));
        home.findViewById(R.id.logout_box).performClick();
        // The positive button confirms the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.next(LoginActivity.class);
        // Logging out clears the login user held by SessionManager, not only the screen.
        assertNull(SessionManager.getLoginUser());

        // A one-element array receives the response from the callback so the test can wait on it.
        ApiResponse[] answer = new ApiResponse[1];
        UserApi.loadMyUser(home, new ApiResponseHandler(home) {
            public void onSuccess(ApiResponse response) { answer[0] = response; }
            public void onFailure(String message, Throwable e) { }
        });
        // Waits for the server's answer before checking its code.
        TestUtil.waitFor(() -> answer[0] != null);
        assertEquals(1005, answer[0].code);
    }
}
