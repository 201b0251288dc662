/*
 * Registered on the header's view tree, it records the header content's height as headerHeight and
 * marks the layout ready.
 */
package com.zenvolio.app.widget;

import android.view.ViewTreeObserver;

/**
 * Reads the header height after the first layout, then runs a refresh asked for before it.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderLayoutListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.layoutReady = true;
		if (listView.pendingRefresh) {
			listView.pendingRefresh = false;
			listView.startRefresh();
		}
		// Removing itself means the height is read only once.
		listView.headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
