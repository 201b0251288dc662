/*
 * Button handler of the reset-success dialog: opens the login screen and finishes
 * FindPasswordActivity, reached through the parent callback's activity field.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.zenvolio.app.navigation.Navigator;

/**
 * 关闭提示对话框之后要做的事情
 */
final class ResetPasswordDialogListener implements DialogInterface.OnClickListener {

	final ResetPasswordCallback parent;

	ResetPasswordDialogListener(ResetPasswordCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Navigator.openLogin(parent.activity.context);
		parent.activity.finish();
	}
}
