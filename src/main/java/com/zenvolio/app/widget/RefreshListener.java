/*
 * A single no-argument callback; the implementer does the refresh work when it is called.
 */
package com.zenvolio.app.widget;

/**
 * RefreshListWidget的下拉刷新回调
 */
public interface RefreshListener {
	public abstract void onRefresh();
}
