/*
 * Each footer click calls XListView.startLoadMore directly; this class makes no checks of its own.
 */
package com.zenvolio.app.widget;

import android.view.View;

/**
 * A tap on XListView's footer loads more.
 */
final class FooterRetryListener implements View.OnClickListener {
	final XListView listView;

	FooterRetryListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
