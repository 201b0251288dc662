/*
 * Animates the header's visible height with the list's scroller over 400 ms.
 */
package com.zenvolio.app.widget;

/**
 * Springs the header back: to its full height while refreshing, otherwise closed.
 */
final class ResetHeaderRunnable implements Runnable {
	final XListView listView;

	ResetHeaderRunnable(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		int height = listView.headerView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header not pulled past its height stays as it is.
		if (listView.refreshing && height <= listView.headerHeight) {
			return;
		}
		// Example: refreshing with height 150 and headerHeight 100 scrolls by -50 to 100; not
		// refreshing with height 80 scrolls by -80 to 0.
		int finalHeight = listView.refreshing ? listView.headerHeight : 0;
		listView.scrollTarget = 0;
		listView.scroller.startScroll(0, height, 0, finalHeight - height, 400);
		listView.invalidate();
	}
}
