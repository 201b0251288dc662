/*
 * Handles the login request for LoginActivity. The login button is disabled and a progress dialog
 * shown while the request runs, and errors show toasts. A code 0 response with a parsable user
 * stores the session and account details, clears the activity stack and opens the home screen.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class LoginCallback extends ApiResponseHandler {
    final String account;
    final String password;
    final LoginActivity loginActivity;

    LoginCallback(LoginActivity activity, Context context, String account, String password) {
        super(context);
        this.loginActivity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.code != 0) {
            ViewUtil.showToast(this.loginActivity.context, response.getPrintMsg());
            return;
        }

        LoginUserEntity user = response.getDataObject(LoginUserEntity.class);
        // A code 0 response whose data does not parse into a LoginUserEntity is logged with both
        // data forms and treated as a failed login, so no session is stored.
        if (user == null) {
            AppLogger.info("无法获取Json数据，返回：" + response.data + "，内容：" + response.getData());
            ViewUtil.showToast(this.loginActivity.context, "登录失败，未知错误!");
            return;
        }

        SessionManager.setLoginUser(user);
        SessionManager.putData("account", account);
        SessionManager.putData("password", password);

        // Both ActivityStack calls run after the session is saved and before Navigator.openHome,
        // so home opens with the new login user already in place.
        ActivityStack.finishAll();
        ActivityStack.finishOthers();
        Navigator.openHome(this.loginActivity.context);
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        AppLogger.error(message, error);
        ViewUtil.showToast(this.loginActivity.context, R.string.network_error);
    }

    @Override
    public final void onStart() {
        this.loginActivity.loginButton.setEnabled(false);
        ViewUtil.showProgress(this.loginActivity.context, "正在登录", "请稍后...");
    }

    @Override
    public final void onFinish() {
        this.loginActivity.loginButton.setEnabled(true);
        ViewUtil.dismissProgress();
    }
}
