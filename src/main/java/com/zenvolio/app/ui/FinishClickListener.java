/*
 * Closes the given screen when the view it is attached to is clicked.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final FondleActivity activity;

	FinishClickListener(FondleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
