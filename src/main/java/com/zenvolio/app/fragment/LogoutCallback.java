/*
 * Drives the logout request for MineLogoutListener's fragment. onStart shows a progress dialog,
 * and the sign-out itself happens in onFinish, not onSuccess. A failure is only logged, and the
 * reply body is never read.
 */
package com.zenvolio.app.fragment;

import android.content.Context;

import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;

/**
 * 注销登录
 */
final class LogoutCallback extends ApiResponseHandler {
    final MineLogoutListener listener;

    LogoutCallback(MineLogoutListener mineLogoutListener, Context context) {
        super(context);
        listener = mineLogoutListener;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
    }

    @Override
    public final void onFailure(String msg, Throwable th) {
        AppLogger.error(msg, th);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ViewUtil.showProgress(listener.fragment.context, "正在注销登录", "请稍后...");
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // The session is cleared before the activities are finished and login is opened, so the
        // login screen starts with no login user set.
        SessionManager.setLoginUser(null);
        ViewUtil.dismissProgress();
        ActivityStack.finishAll();
        ActivityStack.clearStack();
        Navigator.openLogin(listener.fragment.context);
    }
}
