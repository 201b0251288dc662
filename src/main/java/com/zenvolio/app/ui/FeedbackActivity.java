/*
 * Shows a paged list of feedback entries inside a pull-to-refresh XScrollView, with a text box for
 * sending new feedback. Refresh and load-more both go through loadFeedback. It first shows any
 * cached JSON for the page when the list is empty, then requests the page from the API with a
 * FeedbackListCallback. showFeedbackPage appends rows and records the server total. onLoadComplete
 * closes the spinners and decides whether load-more stays enabled. pageNumber, totalCount and
 * pageSize are the shared paging state these methods read and update.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.FeedbackListAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.FeedbackEntity;
import com.zenvolio.app.entity.FeedbackListEntity;
import com.zenvolio.app.widget.XScrollViewListener;
import com.zenvolio.app.widget.XScrollView;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class FeedbackActivity extends BaseLoginActivity implements View.OnClickListener, XScrollViewListener {

	ImageButton backButton = null;
	TextView titleView = null;
	ImageButton submitButton = null;
	XScrollView scrollView;
	EditText contentEdit = null;
	private ListView feedbackList;
	private FeedbackListAdapter feedbackAdapter = null;
	
	/**
	 * pageNumber is the 1-based page last requested. totalCount is the server's row total, and
	 * pageSize is the number of rows per page.
	 */
	int pageNumber = 1;
	int totalCount = 0;
	int pageSize = 20;

	/**
	 * Ends both refresh and load-more animations and stamps the header with the current time. It
	 * is called on every exit path of a load, including the early returns.
	 */
	protected final void onLoadComplete() {
		
		scrollView.stopRefresh();
		scrollView.stopLoadMore();
		scrollView.setHeaderHint(DateUtil.formatNow("H:m:s"));
		
		// Load-more stays enabled only while the pages so far could still be short of the total.
		// With totals 45, page 2 gives 40 (not below 45), so it stays enabled; page 3 gives 60, so
		// it is disabled.
		if (totalCount < pageNumber * pageSize) {
			scrollView.setLoadMoreEnabled(false);
		} else {
			scrollView.setLoadMoreEnabled(true);
		}
		
		ViewUtil.fixListViewHeight(feedbackList);
	}
	
	/**
	 * Refresh restarts at page 1. Load-more advances the page only after confirming more rows
	 * remain, and steps it back when the page can't be loaded.
	 */
	public final void loadFeedback(boolean isRefresh) {
		
		if (isRefresh) {
			pageNumber = 1;
			totalCount = 0;
		} else {
			// Stops the request when the current page already reaches the total, but still calls
			// onLoadComplete to end the load-more spinner.
			if (pageNumber * pageSize >= totalCount) {
				ViewUtil.showToast(context, "已经加载完毕");
				onLoadComplete();
				return;
			}
			// The increment happens before the request so the cache key and parameters name the
			// new page.
			pageNumber++;
		}
		
		// For example, page 2 with size 20 gives "api_feedbacklist_2$20", so each page size is
		// cached separately.
		String cacheKey = "api_feedbacklist_" + pageNumber + "$" + pageSize;
		
		// Any failure while reading or parsing the cache is only logged, so the network request
		// below still runs.
		try {
			// The cache is read only while the adapter holds no rows, as on the first load, so it
			// never duplicates rows already shown.
			if (feedbackAdapter.getCount() == 0) {
				String json = CacheUtil.loadString(context, cacheKey);
				if (json != null) {
					FeedbackListEntity entity = JsonUtil.fromJson(json, FeedbackListEntity.class);
					if (entity != null && entity.list != null) {
						showFeedbackPage(isRefresh, entity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if (!DeviceInfo.isNetworkAvailable(context)) {
    		ViewUtil.showToast(context, R.string.network_error);
    		// When offline, a load-more undoes its page increment so the next attempt asks for the
    		// same page again.
    		if (!isRefresh) pageNumber--;
    		onLoadComplete();
    		return;
    	}
    	
    	// The callback receives the refresh flag and cache key so the response can be handled for
    	// the same page that was requested.
    	FeedbackListCallback callback = new FeedbackListCallback(this, context, isRefresh, cacheKey);
    	RequestParams params = new RequestParams();
    	params.put("pageno", pageNumber);
    	params.put("pagesize", pageSize);
    	ApiClient.request(context, "https://app-api.example/api/feedback/fblist", params, callback);
	}

	/**
	 * A refresh clears existing rows first, while a load-more appends to them. totalCount is
	 * overwritten with the response's totals each time.
	 */
	protected final void showFeedbackPage(boolean isRefresh, FeedbackListEntity response) {
		
		if (isRefresh) {
			feedbackAdapter.clear();
		}
		
		totalCount = response.totals;
		for (FeedbackEntity feedback : response.list) {
			feedbackAdapter.addFeedback(feedback);
		}
		onLoadComplete();
	}
	
	@Override
	public final void onRefresh() {
		
		loadFeedback(true);
	}

	@Override
	public final void onLoadMore() {
		
		loadFeedback(false);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.actionbar_back: {
			finish();
		}
		break;
		
		case R.id.btn_submit: {
			// Content is trimmed, so whitespace-only input counts as empty and is rejected with a
			// toast. The contact field is always sent empty.
			String content = contentEdit.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				ViewUtil.showToast(context, "请输入内容");
				return;
			}
			FeedbackSubmitCallback callback = new FeedbackSubmitCallback(this, context);
			RequestParams params = new RequestParams();
			params.put("content", content);
			params.put("contact", "");
			ApiClient.request(context, "https://app-api.example/api/feedback/fbadd", params, callback);
		}
		break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_feedback);     // 设置Activity布局
        
		titleView = (TextView)findViewById(R.id.actionbar_title);
		titleView.setText("意见反馈");
		
		backButton = (ImageButton)findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		
		scrollView = (XScrollView)findViewById(R.id.scroll_view);
		scrollView.setPullRefreshEnabled(true);
		scrollView.setLoadMoreEnabled(true);
		scrollView.setScrollLoadEnabled(true);
		scrollView.setRefreshListener(this);
		scrollView.setHeaderHint(DateUtil.formatNow("H:m:s"));
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View listView = layoutInflater.inflate(R.layout.layout_feedback_list, null);
		if (listView != null) {
			feedbackList = (ListView)listView.findViewById(R.id.feedback_list);
			feedbackList.setFocusable(false);
			feedbackList.setFocusableInTouchMode(false);
			
			// 初始化ListView
			feedbackAdapter = new FeedbackListAdapter(context);
		
			feedbackList.setAdapter(feedbackAdapter);
		}
		scrollView.addContentView(listView);

		contentEdit = (EditText)findViewById(R.id.edit_content);
		
		submitButton = (ImageButton)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		
		// The first load runs as a refresh, which resets the page to 1.
		loadFeedback(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume are paired with TCAgent calls so the analytics SDK can track time
		// spent on this screen.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
