/*
 * Main-thread handler that redraws the get-code button for message 0: disabled and showing the
 * seconds left while countdownSeconds is positive, enabled with its normal label at zero.
 */
package com.zenvolio.app.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvolio.honey.R;

/**
 * 倒计时的处理器
 */
final class CountdownHandler extends Handler {

	final FindPasswordActivity activity;

	CountdownHandler(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (activity.countdownSeconds > 0) {
					activity.getCodeButton.setEnabled(false);
					activity.getCodeButton.setText(activity.countdownSeconds + "秒后可重新获取");
				}
				else {
					activity.getCodeButton.setEnabled(true);
					activity.getCodeButton.setText(R.string.get_verify_code);
				}
		}
	}
}
