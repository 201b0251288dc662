/*
 * Handles the reply to an article fetch for the forum detail screen: a progress dialog covers the
 * request, a code-0 reply becomes the screen's article and is shown, and other replies or network
 * failures become toasts.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.ForumEntity.ForumArticleEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class ForumArticleCallback extends ApiResponseHandler {
	final ForumDetailActivity activity;
	final String cacheKey;

	ForumArticleCallback(ForumDetailActivity activity, Context context,
			String cacheKey) {
		super(context);
		this.activity = activity;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void onSuccess(ApiResponse res) {
		// The raw data is cached under cacheKey only after the article was parsed and shown, and
		// only on code 0, so a rejected reply never overwrites a cached copy.
		if (res.code == 0) {
			activity.article = res
					.getDataObject(ForumArticleEntity.class);
			activity.showArticle();
			CacheUtil.saveString(activity.context, cacheKey,
					res.getData());
		} else {
			ViewUtil.showToast(activity.context, res.getPrintMsg());
		}
	}

	@Override
	public final void onFailure(String error, Throwable e) {
		if (e != null)
			e.printStackTrace();
		ViewUtil.showToast(activity.context, R.string.network_error);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ViewUtil.showProgress(activity.context,
				ResourceUtil.getString(activity.context, R.string.loading));
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		ViewUtil.dismissProgress();
	}

}
