/*
 * Implements a list whose header grows when dragged down at the top and whose footer's bottom
 * margin grows when dragged up at the end; finger travel is divided by 1.8. Releasing past
 * headerHeight marks refreshing and calls onRefresh, and the header reset is posted to the header
 * view. Releasing with a footer margin over 50 starts load-more, and the footer then animates back
 * through the Scroller, which computeScroll applies to the header when scrollTarget is 0 and to
 * the footer otherwise. Callers end the work with stopRefresh and stopLoadMore.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenvolio.honey.R;

/**
 * ListView with pull down to refresh and pull up to load more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * A 90-pixel drag changes the header height or footer margin by 50 pixels.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * A value of -1 means no gesture is being tracked, and the next event seeds lastRawY with its
	 * raw Y.
	 */
	private float lastRawY = -1;

	private XListViewListener loadListener;

	private XFooterView footerView;
	private LinearLayout footerContainer;
	/**
	 * Item count from the last onScroll, header and footer rows included. onTouchEvent compares
	 * the last visible position with it to detect the end of the list.
	 */
	private int totalCount;

	RelativeLayout headerContent;
	XHeaderView headerView;
	private TextView headerTimeView;
	/**
	 * The visible height beyond which a release starts a refresh. startRefresh also opens the
	 * header to exactly this height.
	 */
	int headerHeight;
	private boolean footerAdded = false;

	private OnScrollListener scrollListener;
	Scroller scroller;

	private boolean refreshEnabled = true;
	boolean refreshing = false;
	private boolean loadMoreEnabled = true;
	private boolean autoLoadEnabled = false;
	private boolean loadingFooter = false;

	boolean layoutReady = false;
	boolean pendingRefresh = false;

	/**
	 * scrollTarget该变量设定下拉还是上拉弹性
	 */
	int scrollTarget;


	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super because setOnScrollListener is overridden to store the caller's listener.
		// This keeps the view registered for its own scroll events, which it forwards.
		super.setOnScrollListener(this);

		// init header view
		headerView = new XHeaderView(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xheader_content);
		headerTimeView = (TextView) headerView
				.findViewById(R.id.xheader_hint_time);
		addHeaderView(headerView);

		// init footer view
		footerView = new XFooterView(context);

		footerContainer = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		footerContainer.addView(footerView, params);
		// init header height
		ViewTreeObserver observer = headerView.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Changes the header by delta. The header shows state 1 above headerHeight and 0 otherwise,
	 * unless refresh is off or already running. setSelection(0) keeps the header row at the top.
	 */
	private void updateHeaderHeight(float delta) {
		headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
		if (refreshEnabled && !refreshing) {
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		// For example, a 40-pixel margin plus a delta of 20 gives 60, which is over 50 and
		// switches the footer to state 1. State changes apply only while load-more is enabled and
		// idle.
		int height = footerView.getBottomMargin() + (int) delta;
		if (loadMoreEnabled && !loadingFooter) {
			if (height > 50) { // 超过50切换状态
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void notifyScrollListener() {
		if (scrollListener instanceof ScrollCallback) {
			((ScrollCallback) scrollListener).onXScrolling(this);
		}
	}

	private void resetHeader() {
		headerView.post(new ResetHeaderRunnable(this));
	}

	final void startLoadMore() {
		// A load more already running is not started again.
		if (loadingFooter) {
			return;
		}
		loadingFooter = true;
		footerView.setState(2);
		if (loadMoreEnabled && loadListener != null) {
			loadListener.onLoadMore();
		}
	}

	private void invokeRefresh() {
		if (refreshEnabled && loadListener != null) {
			loadListener.onRefresh();
		}
	}

	public final void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public final void stopLoadMore() {
		if (loadingFooter == true) {
			loadingFooter = false;
			footerView.setState(0);
		}
	}

	/**
	 * 松开底部：上拉足够时加载更多，然后回弹
	 */
	private void releaseFooter() {
		// invoke load more.
		if (loadMoreEnabled && footerView.getBottomMargin() > 50) {
			this.startLoadMore();
		}
		resetFooterHeight();
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// Animates the margin to 0 over 400 ms: a 60-pixel margin starts at 60 and moves by -60.
		// scrollTarget 1 sends each step to the footer.
		if (bottomMargin > 0) {
			scrollTarget = 1;
			this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisibleHeight(this.scroller.getCurrY());
			} else {
				footerView.setBottomMargin(this.scroller.getCurrY());
			}
			this.postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	public final void setXListViewListener(XListViewListener l) {
		loadListener = l;
	}

	public final void setHeaderHint(String hint) {
		headerTimeView.setText(hint);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enabled
	 */
	public final void setPullRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
		headerContent.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enabled
	 */
	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (loadMoreEnabled == false) {
			footerView.setBottomMargin(0);
			footerView.hide();
			footerView.setPadding(0, 0, 0, footerView.getHeight() * -1);
			footerView.setOnClickListener(null);
		} else {
			loadingFooter = false;
			footerView.setPadding(0, 0, 0, 0);
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new FooterRetryListener(this));
		}
	}

	public final void startRefresh() {
		// Until layoutReady is set, the request is only recorded in pendingRefresh.
		if (!layoutReady) {
			pendingRefresh = true;
			return;
		}
		// Opens the header to headerHeight, then forces state 2 and calls onRefresh even if a
		// refresh was already running.
		headerView.setVisibleHeight(headerHeight);
		if (refreshEnabled && !refreshing) {
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		refreshing = true;
		headerView.setState(2);
		invokeRefresh();
	}

	public final void resetLoadingMore(boolean reachedAll) {
		autoLoadEnabled = false;
	}

	/**
	 * With auto load on, stopping a scroll at the last row loads more.
	 */
	public final void setAutoLoadEnabled(boolean enabled) {
		autoLoadEnabled = enabled;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		totalCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,totalCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

		// With auto load on, coming to rest at the last position (getCount includes the header and
		// footer) starts load-more. startLoadMore ignores the call while a load is running.
		if (this.autoLoadEnabled && scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			this.startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.lastRawY == -1) {
			lastRawY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastRawY;
			lastRawY = ev.getRawY();
			// At the top, a drag down, or any drag while the header is open, resizes the header.
			// At the end, a drag up, or any drag while the footer margin is positive, resizes the
			// footer; the sign is flipped so that pulling up grows it.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RATIO);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture. At the top, the header may start a
			// refresh and is then reset; at the end, the footer is released.
			lastRawY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh, unless one is already running
				if (refreshEnabled && !refreshing && headerView.getVisibleHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					invokeRefresh();
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalCount - 1) {
				releaseFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
