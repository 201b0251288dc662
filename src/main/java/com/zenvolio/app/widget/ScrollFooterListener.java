/*
 * Each click calls XScrollView.startLoadMore, which returns at once if load more is off or a load
 * is already running.
 */
package com.zenvolio.app.widget;

import android.view.View;

/**
 * A tap on XScrollView's footer loads more.
 */
final class ScrollFooterListener implements View.OnClickListener {
	final XScrollView scrollView;

	ScrollFooterListener(XScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onClick(View v) {
		scrollView.startLoadMore();
	}
}
