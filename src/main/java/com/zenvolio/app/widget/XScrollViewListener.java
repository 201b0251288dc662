package com.zenvolio.app.widget;

/**
 * XScrollView的下拉刷新和上拉加载回调
 */
public interface XScrollViewListener {
	/**
	 * Called when the header is released past its height.
	 */
	public abstract void onRefresh();

	/**
	 * Called when the footer is pulled up or tapped, or the view auto-loads at its end.
	 */
	public abstract void onLoadMore();
}
