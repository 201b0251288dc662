/*
 * Closes the given screen when any dialog button is pressed, since the button id is not checked.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	final FondleActivity activity;

	FinishDialogClickListener(FondleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
