/*
 * Implements pull-to-refresh and load-more for a list. A header is measured, hidden above the
 * first row and revealed as the user drags down; touch moves step it through four states: idle,
 * pulling, release-ready and loading. onScroll records the first visible row, and onTouchEvent
 * reads it to decide whether a drag may begin. The header reacts only when refreshListener is set,
 * and releasing it in the release-ready state pins it open and calls onRefresh. The footer's state
 * chooses which of its children show, and in footer mode 1 coming to rest on the last row switches
 * the footer to loading and calls onLoadMore.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListWidget extends ListView implements AbsListView.OnScrollListener {

	public RefreshListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public RefreshListWidget(Context context) {
		super(context);
		initHeader(context);
	}

	/**
	 * When null, onTouchEvent skips all header handling and only passes the event on to ListView.
	 */
	RefreshListener refreshListener;

	LoadListener loadListener;

	private Context context;

	/**
	 * Measured once in initHeader. A top padding of minus this value hides the header, and it is
	 * also the drag distance beyond which the header becomes release-ready.
	 */
	private int headerHeight;
	private int headerWidth;
	private View header;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView headerTipsView;
	private TextView lastUpdatedView;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	private boolean dragging = false;
	private int downY = 0;
	/**
	 * Stays -1 until the first onScroll callback, so no drag can start before the list has
	 * reported its position.
	 */
	private int firstVisible = -1;
	private int moveY = 0;

	/** 当前状态 */
	private int headerState = 0;
	/** 是否翻转过 */
	private boolean rotated = false;

	private RelativeLayout footer;
	TextView loadMoreView;
	TextView retryView;
	private View loadingLayout;

	private boolean footerAdded = false;
	/**
	 * Holds 0 normal, 1 loading, 2 no more data or 3 error. Automatic load-more fires only from 0,
	 * so a load in progress is not started twice.
	 */
	int footerState = 0;

	private boolean noMoreData = false;
	private int footerMode;

	private void initHeader(Context context) {
		this.context = context;
		header = LayoutInflater.from(context).inflate(
				R.layout.widget_refreshlist_header, null);
		arrowView = (ImageView) header.findViewById(R.id.head_arrowImageView);
		arrowView.setMinimumWidth(60);
		progressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
		headerTipsView = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdatedView = (TextView) header
				.findViewById(R.id.head_lastUpdatedTextView);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd H:m:s");
		lastUpdatedView.setText(df.format(new Date()));

		// 测定顶部视图大小以备隐藏
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so for MATCH_PARENT or WRAP_CONTENT the
		// header is measured at its content width. A positive lp.width would be used exactly.
		int lpWidth = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int measureSpec = 0;

		if (lpHeight > 0) {
			measureSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(lpWidth, measureSpec);
		headerHeight = header.getMeasuredHeight();
		headerWidth = header.getMeasuredWidth();
		// Pushes the header's content out of view. For example, a 60-pixel header gets padding
		// -60, and dragging adds the pull distance to that value.
		header.setPadding(0, -1 * headerHeight, 0, 0);
		header.invalidate();
		addHeaderView(header, null, false);

		rotateUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		footer = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.widget_refreshlist_footer, null);
		loadMoreView = (TextView) footer.findViewById(R.id.load_more_tv);
		loadingLayout = footer.findViewById(R.id.loading_layout);
		retryView = (TextView) footer.findViewById(R.id.retry_tv);

		footer.setOnClickListener(new FooterClickListener(this));
		// The widget listens to its own scrolling: onScroll feeds firstVisible and
		// onScrollStateChanged drives automatic loading. Replacing this listener disables both.
		setOnScrollListener(this);
	}


	private void hideFooterViews() {
		loadMoreView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
	}

	/**
	 * The state is stored before it is acted on. An unknown value falls to default and changes no
	 * views, but it still blocks automatic loading because footerState is no longer 0.
	 */
	final void setFooterState(int state) {
		footerState = state;
		switch (state) {
		case 0: // 普通
			if (loadListener != null) {
				if (!footerAdded) {
					addFooterView(footer);
					footerAdded = true;
				}
			} else {
				if (footerAdded) {
					removeFooterView(footer);
					footerAdded = false;
				}
			}
			hideFooterViews();
			if (footerMode == 1) { // 无缝加载模式
				loadMoreView.setVisibility(View.GONE);
				loadMoreView.setText("");
			} else {
				loadMoreView.setVisibility(View.VISIBLE);
				loadMoreView.setText("查看更多");
			}
			break;
		case 1: // 加载中
			hideFooterViews();
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		case 2: // 没有更多数据
			noMoreData = true;
			removeFooterView(footer);
			ViewUtil.showToast(context, "(*^__^*) 已经木有数据了");
			break;
		case 3: // 加载出错
			hideFooterViews();
			retryView.setVisibility(View.VISIBLE);
			retryView.setText("o(︶︿︶)o 暂无数据，点击重试！");
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All six conditions must hold: seamless mode is on, more data may remain, scrolling has
		// just stopped, the last position is visible (getCount includes header and footer rows), a
		// listener exists, and the footer is idle. Setting state 1 first makes a later idle event
		// fail the footerState check.
		if (this.footerMode == 1
				&& !this.noMoreData && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& this.loadListener != null
				&& this.footerState == 0) {
			setFooterState(1);
			this.loadListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!dragging && firstVisible == 0) {
					downY = (int) ev.getY();
					dragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				rotated = false;
				if (headerState != 3) {
					switch (headerState) {
					case 1:
						header.setPadding(0, -1 * headerHeight, 0, 0);
						this.setHeaderState(0);
						break;
					case 2:
						header.setPadding(0, 0, 0, 0);
						this.setHeaderState(3);
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
						break;
					default:
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moveY = (int) ev.getY();
				// A move can also start a drag without a new down event, for example when the list
				// scrolls back to its top during the same gesture.
				if (!dragging && firstVisible == 0) {
					downY = (int) ev.getY();
					dragging = true;
				}
				if (dragging && headerState != 3) {
					// Halving the finger travel adds resistance. A 200-pixel drag moves the header
					// 100 pixels, so a 60-pixel header needs a drag of more than 120 pixels to
					// become release-ready.
					int moveDistance = (moveY - downY) / 2;
					switch (headerState) {
					case 0:
						if (moveDistance > 0) {
							header.setPadding(0, -1 * headerHeight
									+ moveDistance, 0, 0);
							this.setHeaderState(1);
						}
						break;
					case 1:
						// Keeps the header row at the top while pulling, so the gesture stretches
						// the header instead of scrolling the list.
						this.setSelection(0);
						header.setPadding(0, -1 * headerHeight + moveDistance,
								0, 0);
						if (moveDistance < 0) {
							this.setHeaderState(0);
						} else if (moveDistance > headerHeight) {
							this.setHeaderState(2);
						}
						break;
					case 2:
						this.setSelection(0);
						header.setPadding(0, -1 * headerHeight + moveDistance,
								0, 0);
						// Moving back into 0..headerHeight drops to pulling and sets rotated, so
						// that setHeaderState(1) turns the flipped arrow back down.
						if (moveDistance >= 0 && moveDistance <= headerHeight) {
							rotated = true;
							this.setHeaderState(1);
						} else if (moveDistance < 0) {
							this.setHeaderState(0);
						}
						break;
					default:
						break;
					}
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Updates the arrow, progress bar and tip text before recording the new state. An unknown
	 * value returns early and leaves headerState unchanged.
	 */
	private void setHeaderState(int state) {
		switch (state) {
		case 0: // 普通
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_NORMAL");
			arrowView.clearAnimation();
			arrowView.setImageResource(R.drawable.refreshlistwidget_arrow);
			break;
		case 1: // 下拉刷新
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_PULL_REFRESH");
			progressBar.setVisibility(View.GONE);
			arrowView.setVisibility(View.VISIBLE);
			headerTipsView.setText("下拉刷新");
			arrowView.clearAnimation();
			if (rotated) {
				rotated = false;
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateDownAnimation);
			}
			break;
		case 2: // 松开刷新
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_RELEASE_REFRESH");
			progressBar.setVisibility(View.GONE);
			arrowView.setVisibility(View.VISIBLE);
			headerTipsView.setText("松开后刷新");
			arrowView.clearAnimation();
			arrowView.startAnimation(rotateUpAnimation);
			break;
		case 3: // 加载中
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			progressBar.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			headerTipsView.setText("加载中...");
			break;
		default:
			return;
		}
		headerState = state;
	}
}
