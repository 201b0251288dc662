/*
 * Handles the user lookup request from SharkActivity, with a progress dialog over it. On code 0
 * with a non-empty user list, the raw data is cached under SharkActivity.cacheKey() and
 * SharkListActivity is opened with a toast giving the count; an empty list or an error code only
 * toasts. Each reply that reaches onSuccess is then counted on the energy record, when one is set.
 */
package com.zenvolio.app.ui;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 搜索用户的名单回调
 */
final class SharkLookupCallback extends ApiResponseHandler {

	/**
	 * Held so the callback can reach the screen's context and its energy record after the request
	 * returns.
	 */
	final SharkActivity activity;

	SharkLookupCallback(SharkActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (response.code == 0) {
			// 用户名单
			UserListEntity entity = response.getDataObject(UserListEntity.class);
			if (entity != null && entity.list != null && entity.list.size() > 0) {
				String cacheKey = SharkActivity.cacheKey();
				CacheUtil.saveString(activity.context, cacheKey, response.getData());

				activity.context.startActivity(new Intent(activity.context, SharkListActivity.class));
				ViewUtil.showToast(activity.context, "哟西，勾搭上" + entity.list.size() + "个朋友！");
			}
			else {
				// 列表为空
				ViewUtil.showToast(activity.context, "哎哟，木有人可勾搭！");
			}
		}
		else {
			// 错误提示
			ViewUtil.showToast(activity.context, response.msg);
		}
		// onFailure does not record an attempt, so network failures do not count against the
		// limit.
		if (activity.energy != null) {
			activity.energy.recordAttempt();
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		ViewUtil.showToast(activity.context, R.string.network_error);
	}

	@Override
	public void onStart() {
		ViewUtil.showProgress(activity.context, "雅蠛蝶，正在用力勾搭...");
	}

	@Override
	public void onFinish() {
		ViewUtil.dismissProgress();
	}
}
