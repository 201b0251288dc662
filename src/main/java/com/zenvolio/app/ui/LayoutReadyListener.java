package com.zenvolio.app.ui;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ForumDetailActivity activity;

	LayoutReadyListener(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// Runs on every layout pass while this stays registered, so checkKeyboard can repeat.
		activity.checkKeyboard();
	}
}
