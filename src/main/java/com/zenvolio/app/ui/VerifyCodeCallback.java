/*
 * Handles the verification code request in FindPasswordActivity. onStart disables the get-code
 * button and shows progress. On success it toasts the server message, or a default text when that
 * is empty, and starts the countdown. On an error code or a network failure the button is enabled
 * again at once.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

/**
 * 请求验证码的回调对象
 */
final class VerifyCodeCallback extends ApiResponseHandler {

	final FindPasswordActivity activity;

	VerifyCodeCallback(FindPasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.success()) {
			// 提交成功
			String tips;
			// StringUtils.isEmpty covers a missing message too, so the default text is shown in
			// that case.
			if (!StringUtils.isEmpty(response.msg)) {
				tips = response.msg;
			}
			else {
				tips = "已经成功发送一封验证码邮件到邮箱，请注意查收。";
			}
			ViewUtil.showToast(activity.context, tips);
			// 开始倒计时
			activity.startCountdown();
		}
		else {
			// 显示错误
			ViewUtil.showToast(activity.context, response.getPrintMsg());
			activity.getCodeButton.setEnabled(true);
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		AppLogger.error(error, e);
		ViewUtil.showToast(activity.context, R.string.network_error);
		activity.getCodeButton.setEnabled(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.getCodeButton.setEnabled(false);
		ViewUtil.showProgress(activity.context, "正在获取验证码", "请稍后...");
	}

	@Override
	public void onFinish() {
		// Unlike onStart, onFinish does not touch the get-code button; the branches above decide
		// its state.
		ViewUtil.dismissProgress();
	}
}
