/*
 * Handles a paged visit-list request for VisitListActivity. On success the raw data is cached
 * under cacheKey, then addEntries adds the parsed entities, with refresh telling a reload from a
 * load-more. Error codes and network failures show a toast and, on a load-more, lower pageNo by
 * one. onFinish calls finishLoading.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.VisitListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 载入列表的回调对象
 */
final class VisitListCallback extends ApiResponseHandler {

	final VisitListActivity activity;
	final String cacheKey;
	final boolean refresh;

	VisitListCallback(VisitListActivity activity, Context context, String cacheKey, boolean refresh) {
		super(context);
		this.activity = activity;
		this.cacheKey = cacheKey;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.success()) {
			VisitListEntity entity = response.getDataObject(VisitListEntity.class);
			// The cache is written before the entries are added, so it is saved even if addEntries
			// throws.
			CacheUtil.saveString(activity.context, cacheKey, response.getData());
			// 填入列表
			activity.addEntries(refresh, entity);
			// finishLoading also runs in onFinish, so it runs twice after a successful load.
			activity.finishLoading();
		}
		else {
			// 显示错误
			ViewUtil.showToast(activity.context, response.msg);
			// A load-more that loaded nothing steps its page back.
			if (!refresh) activity.pageNo--;
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		ViewUtil.showToast(activity.context, R.string.network_error);
		if (!refresh) activity.pageNo--;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		activity.finishLoading();
	}
}
