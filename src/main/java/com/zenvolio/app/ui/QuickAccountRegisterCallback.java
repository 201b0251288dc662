/*
 * Handles the quick-account registration reply for QuickAccountActivity. While the request runs,
 * the register button is disabled and progress is shown, and both are restored when it finishes. A
 * code-0 reply carrying a user logs that user in, stores the account name and a SHA-256 hash of
 * the password in the session, and closes this screen. A code-0 reply without a user opens the
 * login screen instead. Other codes show the server message, and network failures are logged and
 * toasted.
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
import com.zenvolio.util.HashUtils;

final class QuickAccountRegisterCallback extends ApiResponseHandler {
    final String account, password;
    final QuickAccountActivity activity;

    QuickAccountRegisterCallback(QuickAccountActivity activity, Context context, String account, String password) {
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
        // Success is tested here as code 0 directly, not through success().
        if (response.code != 0) {
            ViewUtil.showToast(this.activity.context, response.getPrintMsg());
        } else {
            LoginUserEntity entity = response.getDataObject(LoginUserEntity.class);

            if (entity == null) {
                Navigator.openLogin(this.activity.context);
            } else {
                SessionManager.setLoginUser(entity);
                SessionManager.putData("account", this.account);
                SessionManager.putData("password", HashUtils.hash(this.password, "SHA-256"));

                // Example: with a stack size of 1, Home is opened before finishing; with 2, only
                // finish runs and whatever screen lies beneath remains.
                if (ActivityStack.getStackSize() <= 1)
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
