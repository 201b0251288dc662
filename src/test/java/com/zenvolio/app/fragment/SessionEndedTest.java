/*
 * Checks that a session ended on the server also ends locally. The test logs in, opens home on the
 * mine tab, and starts the background service the login queued. It then ends the session through
 * the logout API and waits until the local session is cleared. Pausing and resuming home must then
 * lead to the login screen.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.api.UserApi;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.service.AppService;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.LoginActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionEndedTest {
    /** The stand-in ends the session (as when it expires): the poller's next call logs out here too, and back on the home screen (我 shown before) login opens. */
    @Test
    public void aSessionEndedOnTheServerLogsOutAtTheNextPoll() {
        TestUtil.login(new TestUtil.Phone("过期").email, TestUtil.PASSWORD);
        // A second HomeActivity is built and driven through setup so that pause and resume can be
        // called on it later.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        screen.get().findViewById(R.id.bottom_more).performClick();
        // Takes the service intent that login queued and runs it by hand; Robolectric does not
        // start services on its own. The arguments are flags 0 and start id 1.
        Robolectric.buildService(AppService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ApiResponse[] answer = new ApiResponse[1];
        // The handler only records a successful answer; a failure leaves answer[0] null, and the
        // wait below then runs until it gives up.
        UserApi.logout(screen.get(), new ApiResponseHandler(screen.get()) {
            public void onSuccess(ApiResponse response) { answer[0] = response; }
            public void onFailure(String message, Throwable e) { }
        });
        // Both conditions must hold: the server answered, and the poller has also cleared the
        // local login.
        TestUtil.waitFor(() -> answer[0] != null && !SessionManager.isLoggedIn());
        // A cleared session reports user id 0.
        assertEquals(0, SessionManager.getUserId());
        // The check happens on resume, so the activity is paused and then resumed to trigger it.
        screen.pause().resume();
        TestUtil.next(LoginActivity.class);
    }
}
