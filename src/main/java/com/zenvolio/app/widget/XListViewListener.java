package com.zenvolio.app.widget;

/**
 * XListView的下拉刷新和上拉加载回调
 */
public interface XListViewListener {
	/**
	 * Called when the header is released past its height, or by startRefresh.
	 */
	public abstract void onRefresh();

	/**
	 * Called when the footer is pulled up, tapped, or the list auto-loads at its end.
	 */
	public abstract void onLoadMore();
}
