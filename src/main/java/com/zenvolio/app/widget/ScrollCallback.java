/*
 * Implementers get the two standard list scroll methods plus onXScrolling, which takes a View.
 */
package com.zenvolio.app.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener for XListView that is also told when the header or footer moves.
 */
public interface ScrollCallback extends AbsListView.OnScrollListener {
	public abstract void onXScrolling(View view);
}
