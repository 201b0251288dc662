/*
 * Wraps the header, the content and the footer in one vertical LinearLayout, the ScrollView's only
 * child. dispatchTouchEvent turns moves at the top into header height and moves at the bottom into
 * a pull-up distance. On release it either starts a refresh, closes the header, or starts a load.
 * startRefresh and startLoadMore set the flags and call the listener; the owner must call
 * stopRefresh and stopLoadMore when its work ends, or no new refresh or load can begin.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvolio.honey.R;

/**
 * ScrollView with pull down to refresh and pull up to load more. It holds one content view
 * between the header and the footer; give it no children in the layout, use addContentView.
 */
public class XScrollView extends ScrollView {

	/**
	 * The finger distance is divided by this value, as in XListView.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * A pull-up past this distance loads more on release.
	 */
	private static final int PULL_LOAD_DISTANCE = 50;

	/**
	 * -1 means there is no previous position; the default branch resets it after each gesture.
	 */
	private float lastRawY = -1;
	/**
	 * The damped upward pull in pixels, never below 0, reset on each down and on each release.
	 */
	private float pullUpDistance = 0;

	private XScrollViewListener refreshListener;

	private LinearLayout layout;
	private XHeaderView headerView;
	private RelativeLayout headerContent;
	private TextView headerTimeView;
	private XFooterView footerView;

	private boolean refreshEnabled = true;
	private boolean refreshing = false;
	private boolean loadMoreEnabled = true;
	private boolean loadingMore = false;
	private boolean scrollLoadEnabled = false;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		headerView = new XHeaderView(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xheader_content);
		headerTimeView = (TextView) headerView
				.findViewById(R.id.xheader_hint_time);
		layout.addView(headerView);

		footerView = new XFooterView(context);
		footerView.setOnClickListener(new ScrollFooterListener(this));
		layout.addView(footerView);

		addView(layout);
	}

	/**
	 * Puts the content view between the header and the footer.
	 */
	public final void addContentView(View view) {
		// Index childCount - 1 is the footer's slot: with only the header and footer present the
		// view goes to 1, and later views go after it but still before the footer.
		layout.addView(view, layout.getChildCount() - 1);
	}

	public final void setRefreshListener(XScrollViewListener l) {
		refreshListener = l;
	}

	public final void setHeaderHint(String hint) {
		headerTimeView.setText(hint);
	}

	public final void setPullRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
		// INVISIBLE keeps the content's size, which the release check and startRefresh still read.
		headerContent.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The footer shows only while load more is enabled.
	 */
	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (enabled) {
			footerView.show();
			// A load in progress keeps its loading look.
			if (!loadingMore) {
				footerView.setState(0);
			}
		} else {
			footerView.hide();
		}
	}

	/**
	 * With scroll load on, scrolling to the bottom loads more.
	 */
	public final void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public final void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerView.setState(0);
			headerView.setVisibleHeight(0);
		}
	}

	public final void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerView.setState(2);
		// Opening to the content's full height shows the whole header while refreshing.
		headerView.setVisibleHeight(headerContent.getHeight());
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	final void startLoadMore() {
		if (!loadMoreEnabled || loadingMore) {
			return;
		}
		loadingMore = true;
		footerView.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	private boolean isAtBottom() {
		// True once the view's bottom edge reaches the end of the layout, e.g. scrollY 1200 plus
		// height 800 against 2000; always true when the layout is shorter than the view.
		return getScrollY() + getHeight() >= layout.getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t > oldt fires only while scrolling toward the end.
		if (scrollLoadEnabled && t > oldt && isAtBottom()) {
			startLoadMore();
		}
	}

	/**
	 * Pulls are tracked here rather than in onTouchEvent, so they also work when a child such as
	 * a list takes the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A move with no recorded position starts from its own position, giving a delta of 0.
		if (lastRawY == -1) {
			lastRawY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float deltaY = ev.getRawY() - lastRawY;
			lastRawY = ev.getRawY();
			// Each pixel of finger travel adds 1/1.8 pixel of header, e.g. a 90 px move down adds
			// 50 px.
			if (refreshEnabled && !refreshing && getScrollY() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// Header pulled: the move is not passed on, so nothing scrolls along.
				headerView.setVisibleHeight(headerView.getVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				// State 1 once the header is taller than its content, so a release then refreshes.
				headerView.setState(headerView.getVisibleHeight() > headerContent.getHeight() ? 1 : 0);
				return true;
			}
			if (loadMoreEnabled && !loadingMore && isAtBottom()
					&& (pullUpDistance > 0 || deltaY < 0)) {
				// Pulling up gives a negative delta: a 120 px pull up adds about 67, past 50, so
				// the footer shows state 1.
				pullUpDistance = Math.max(0, pullUpDistance - deltaY / OFFSET_RATIO);
				footerView.setState(pullUpDistance > PULL_LOAD_DISTANCE ? 1 : 0);
			}
			break;
		default:
			// Any action other than down or move ends the gesture.
			lastRawY = -1;
			if (!refreshing && headerView.getVisibleHeight() > 0) {
				if (headerView.getVisibleHeight() > headerContent.getHeight()) {
					startRefresh();
				} else {
					headerView.setVisibleHeight(0);
				}
				// The children see a cancel, so the release does not click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			// startLoadMore still returns early if load more is off or a load is running.
			if (pullUpDistance > PULL_LOAD_DISTANCE) {
				startLoadMore();
			} else if (!loadingMore) {
				footerView.setState(0);
			}
			pullUpDistance = 0;
			break;
		}
		// Every event except a header-pulling move reaches the ScrollView and its children.
		return super.dispatchTouchEvent(ev);
	}
}
