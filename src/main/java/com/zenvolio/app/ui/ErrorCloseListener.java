/*
 * Click handler that closes the error screen by finishing ErrorActivity.
 */
package com.zenvolio.app.ui;

import android.view.View;

/**
 * 错误消息面板关闭按钮的响应
 */
final class ErrorCloseListener implements View.OnClickListener {

	final ErrorActivity activity;

	ErrorCloseListener(ErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 关闭窗口
		activity.finish();
	}
}
