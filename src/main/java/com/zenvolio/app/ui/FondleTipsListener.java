/*
 * Dialog button handler that stores FONDLE_TIPS_ONCE as true in the version config, opens the
 * profile screen and finishes FondleActivity.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.zenvolio.app.AppConfig;
import com.zenvolio.app.navigation.Navigator;

/**
 * 提示对话框的点击处理
 */
final class FondleTipsListener implements DialogInterface.OnClickListener {

	final FondleActivity activity;

	FondleTipsListener(FondleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.getVersionConfig().putBoolean("FONDLE_TIPS_ONCE", true);
		// 打开资料页
		Navigator.openProfile(activity.context, true);
		activity.finish();
	}
}
