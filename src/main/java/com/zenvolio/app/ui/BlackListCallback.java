/*
 * Handles the reply to a paged black-list request for BlackListActivity. On code 0 the parsed
 * FriendListEntity goes to onDataLoaded and the raw data is cached under cacheKey. An error code
 * or a network failure shows a toast and, on a load-more, lowers pageNo by one. onFinish then
 * turns load-more on or off from totalCount and the page reached, and tells the activity the load
 * is done.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.FriendListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 调用API列出黑名单的回调接口
 */
final class BlackListCallback extends ApiResponseHandler {

	final BlackListActivity activity;
	final boolean isFresh;
	final String cacheKey;

	BlackListCallback(BlackListActivity activity, Context context, boolean isFresh, String cacheKey) {
		super(context);
		this.activity = activity;
		this.isFresh = isFresh;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.code == 0) {
			// 显示好友列表
			FriendListEntity entity = response.getDataObject(FriendListEntity.class);
			activity.onDataLoaded(isFresh, entity);
			CacheUtil.saveString(activity.context,
					cacheKey,
					response.getData());
		}
		else {
			ViewUtil.showToast(activity.context, response.msg);
			// A load-more that loaded nothing steps its page back.
			if (!isFresh) activity.pageNo -= 1;
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		ViewUtil.showToast(activity.context, R.string.network_error);
		if (!isFresh) activity.pageNo -= 1;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		// With pageSize 20, totalCount 45 and pageNo 3, 45 <= 60, so load-more is turned off and
		// the no-more toast shows; on page 1 the toast is skipped.
		if (activity.totalCount <= activity.pageNo * activity.pageSize) {
			// "上拉加载" 不用再显示，已经全部加载完
			if (activity.pageNo > 1) {
				ViewUtil.showToast(activity.context, R.string.list_no_more);
			}
			activity.listView.setLoadMoreEnabled(false);
		}
		else {
			activity.listView.setLoadMoreEnabled(true);
		}
		activity.onLoadComplete();
	}
}
