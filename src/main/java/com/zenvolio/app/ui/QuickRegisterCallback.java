/*
 * Handles the quick registration reply for QuickRegisterActivity, keeping the register button
 * disabled and a progress dialog up while the request runs. A reply with code 0 and a user sets
 * the session's login user, opens Home and closes this screen. Code 0 without a user opens the
 * login screen. Unlike the account-based registrations, no account name or password is stored, and
 * Home is opened unconditionally.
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

final class QuickRegisterCallback extends ApiResponseHandler {
    final QuickRegisterActivity activity;

    QuickRegisterCallback(QuickRegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.registerButton.setEnabled(false);
        ViewUtil.showProgress(this.activity.context, "正在注册", "请稍后...");
    }

    @Override
    public void onFinish() {
        // The button is re-enabled here, not in onSuccess, so it comes back after rejected replies
        // and network failures too.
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
