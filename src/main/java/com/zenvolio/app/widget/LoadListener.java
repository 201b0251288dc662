/*
 * A single callback, called by FooterClickListener after the footer enters state 1.
 */
package com.zenvolio.app.widget;

/**
 * RefreshListWidget的加载更多回调
 */
public interface LoadListener {
	public abstract void onLoadMore();
}
