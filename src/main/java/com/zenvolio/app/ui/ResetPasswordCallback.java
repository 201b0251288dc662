/*
 * Handles the reset-password request for FindPasswordActivity. While it runs the reset button is
 * disabled and a progress dialog is shown, and onFinish undoes both. On success it opens a dialog
 * whose ResetPasswordDialogListener sends the user to login; otherwise it toasts the server
 * message, or logs and toasts a network error.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 重设密码的回调对象
 */
final class ResetPasswordCallback extends ApiResponseHandler {

	final FindPasswordActivity activity;

	ResetPasswordCallback(FindPasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.success()) {
			// 提交成功
			ViewUtil.showDialog(activity.context,
					"重置密码成功",
					"你已经重置密码成功，现在就去用新密码登录。",
					new ResetPasswordDialogListener(ResetPasswordCallback.this),
					(String) null);
		}
		else {
			// 显示错误
			ViewUtil.showToast(activity.context, response.getPrintMsg());
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		AppLogger.error(error, e);
		ViewUtil.showToast(activity.context, R.string.network_error);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.resetButton.setEnabled(false);
		ViewUtil.showProgress(activity.context, "正在重置密码", "请稍后...");
	}

	@Override
	public void onFinish() {
		activity.resetButton.setEnabled(true);
		ViewUtil.dismissProgress();
	}
}
