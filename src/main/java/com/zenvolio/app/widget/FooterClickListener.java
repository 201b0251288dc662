/*
 * Starts a load from a footer tap by calling setFooterState and then the LoadListener.
 */
package com.zenvolio.app.widget;

import android.view.View;

/**
 * A tap on RefreshListWidget's footer loads more, unless a load is already running.
 */
final class FooterClickListener implements View.OnClickListener {
	final RefreshListWidget listWidget;

	FooterClickListener(RefreshListWidget listWidget) {
		this.listWidget = listWidget;
	}

	@Override
	public final void onClick(View v) {
		// Taps in state 0 (normal) and 3 (error, "点击重试") load.
		if ((listWidget.footerState == 0 || listWidget.footerState == 3)
				&& listWidget.loadListener != null) {
			// Moving to state 1 first makes further taps fail the state check until the load ends.
			listWidget.setFooterState(1);
			listWidget.loadListener.onLoadMore();
		}
	}
}
