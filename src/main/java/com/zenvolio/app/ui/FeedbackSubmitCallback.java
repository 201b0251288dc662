/*
 * Handles the feedback submit request. A progress dialog is shown from onStart to onFinish. On
 * code 0 it thanks the user, hides the keyboard, clears the text box and reloads the list with
 * loadFeedback(true); any other code shows the server message.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 提交反馈的回调对象
 */
final class FeedbackSubmitCallback extends ApiResponseHandler {

	FeedbackSubmitCallback(FeedbackActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final FeedbackActivity activity;

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.code == 0) {
			// 提交成功
			ViewUtil.showToast(activity.context, "非常感谢您的意见！");
			// 隐藏键盘并刷新列表
			ViewUtil.hideKeyboard(activity.context, activity);
			activity.contentEdit.setText("");
			activity.loadFeedback(true);
		}
		else {
			// 显示错误
			ViewUtil.showToast(activity.context, response.getPrintMsg());
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		// Network failures are logged and shown as the generic network error toast; the typed text
		// is kept.
		AppLogger.error(error, e);
		ViewUtil.showToast(activity.context, R.string.network_error);
	}

	@Override
	public void onStart() {
		super.onStart();
		ViewUtil.showProgress(activity.context, "正在提交", "请耐心等待....");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		ViewUtil.dismissProgress();
	}
}
