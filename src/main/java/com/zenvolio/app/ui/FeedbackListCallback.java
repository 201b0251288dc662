/*
 * Handles a paged feedback-list request for FeedbackActivity. On code 0 with a non-null list it
 * shows the page and caches the raw data under cacheKey; a null entity or list is ignored. Error
 * codes and network failures show a toast, failures are also logged, and a load-more lowers
 * pageNumber by one. onFinish sets load-more and signals the load complete.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.FeedbackListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 列出反馈列表的回调对象
 */
final class FeedbackListCallback extends ApiResponseHandler {

	final FeedbackActivity activity;
	final boolean isRefresh;
	final String cacheKey;

	FeedbackListCallback(FeedbackActivity activity, Context context, boolean isRefresh, String cacheKey) {
		super(context);
		this.activity = activity;
		this.isRefresh = isRefresh;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.code == 0) {
			// 得到列表
			FeedbackListEntity entity = response.getDataObject(FeedbackListEntity.class);
			if (entity != null && entity.list != null) {
				activity.showFeedbackPage(isRefresh, entity);
				CacheUtil.saveString(activity.context, cacheKey, response.getData());
			}
		}
		else {
			if (!isRefresh) activity.pageNumber--;
			ViewUtil.showToast(activity.context, response.msg);
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		AppLogger.error(error, e);
		if (!isRefresh) activity.pageNumber--;
		ViewUtil.showToast(activity.context, R.string.network_error);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		// Load-more stays on only while totalCount is at least pageSize: with pageSize 10, a
		// totalCount of 7 turns it off and 10 keeps it on.
		if (activity.totalCount < activity.pageSize) {
			// "上拉加载更多" 不用再显示，已经全部加载完
			activity.scrollView.setLoadMoreEnabled(false);
		}
		else {
			activity.scrollView.setLoadMoreEnabled(true);
		}
		activity.onLoadComplete();
	}
}
