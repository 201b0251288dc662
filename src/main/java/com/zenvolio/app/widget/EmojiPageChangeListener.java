/*
 * Keeps the panel's page dots in step with its ViewPager; only page selection matters, so the
 * scroll callbacks are empty.
 */
package com.zenvolio.app.widget;

import android.support.v4.view.ViewPager;

import com.zenvolio.honey.R;

final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
	final EmojiPanelView panelView;

	EmojiPageChangeListener(EmojiPanelView panelView) {
		this.panelView = panelView;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Highlights only the dot of the selected page.
	 */
	@Override
	public final void onPageSelected(int position) {
		for (int i = 0; i < panelView.dotViews.size(); i++) {
			panelView.dotViews.get(i).setBackgroundResource(R.drawable.dot_nor);
		}
		// The position indexes dotViews directly, so there must be one dot per page.
		panelView.dotViews.get(position).setBackgroundResource(R.drawable.dot_hover);
	}
}
