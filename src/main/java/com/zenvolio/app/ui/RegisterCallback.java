/*
 * Handles the reply to a full registration from RegisterActivity, which passes in the account and
 * plain password it submitted. While the request runs, the register button is disabled and
 * progress is shown, and onFinish restores both. A code-0 reply with a user logs that user in,
 * saves the account and a SHA-256 hash of the password in the session, opens Home and finishes the
 * screen. Code 0 without a user opens login instead, and any other code shows the server message.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.HashUtils;

final class RegisterCallback extends ApiResponseHandler {
    final String account, password;
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity, Context context, String account, String password) {
        super(context);
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.registerButton.setEnabled(false);
        ViewUtil.showProgress(this.activity.context, "正在注册", "请稍后...");
    }

    @Override
    public void onFinish() {
        this.activity.registerButton.setEnabled(true);
        ViewUtil.dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.code != 0) {
            ViewUtil.showToast(this.activity.context, response.getPrintMsg());
        } else {
            LoginUserEntity entity = response.getDataObject(LoginUserEntity.class);

            if (entity == null) {
                Navigator.openLogin(this.activity.context);
            } else {
                SessionManager.setLoginUser(entity);
                SessionManager.putData("account", this.account);
                // The plain password is not put into the session here, only its hash.
                SessionManager.putData("password", HashUtils.hash(this.password, "SHA-256"));
                Navigator.openHome(this.activity.context);
                this.activity.finish();
            }
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        AppLogger.error(message, exception);
        ViewUtil.showToast(this.activity.context, R.string.network_error);
    }
}
