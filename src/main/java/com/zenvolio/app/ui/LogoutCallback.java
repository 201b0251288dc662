/*
 * Handles the logout request started by LogoutClickListener. It shows progress at start and tears
 * everything down when the request ends. The teardown sits in onFinish, not onSuccess, so the
 * session's login user is cleared, ActivityStack is finished and cleared, and the login screen
 * opens whether or not the server call succeeded. A failure is only logged.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;

final class LogoutCallback extends ApiResponseHandler {
    final LogoutClickListener clickListener;

    LogoutCallback(LogoutClickListener clickListener, Context context) {
        super(context);
        this.clickListener = clickListener;
    }

    /**
     * A successful reply needs no handling of its own, since onFinish does all of the work.
     */
    @Override
    public void onSuccess(ApiResponse response) {
    }

    @Override
    public void onFailure(String msg, Throwable tr) {
        AppLogger.error(msg, tr);
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewUtil.showProgress(clickListener.activity.context, "正在注销登录", "请稍后...");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        SessionManager.setLoginUser(null);
        ViewUtil.dismissProgress();
        ActivityStack.finishAll();
        ActivityStack.clearStack();
        Navigator.openLogin(clickListener.activity.context);
    }
}
