/*
 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
 * them, so every row fits without scrolling. It runs as a posted Runnable and reads the list's
 * width when it runs.
 */
package com.zenvolio.atils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

final class ListViewHeightFixer implements Runnable {
	final ListView listView;
	
	ListViewHeightFixer(ListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void run() {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Rows are measured at most as wide as the list, with height unconstrained because a
			// spec of 0 means UNSPECIFIED.
			int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
			View view = null;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				view = listAdapter.getView(i, view, listView);
				if (i == 0) {
					view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				view.measure(width, 0);
				totalHeight += view.getMeasuredHeight();
			}
			
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows. For example, 5 rows of 40px with 2px dividers give
			// 200 + 8 = 208, and an empty adapter gives 0.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}
}
