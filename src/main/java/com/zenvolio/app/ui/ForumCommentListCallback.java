/*
 * Handles a comment-page reply for the forum detail screen, passing a parsed list to the screen
 * and caching the raw data, and ending the screen's loading state whether the reply succeeded,
 * failed or was rejected.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.ForumEntity.ForumCommentListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class ForumCommentListCallback extends ApiResponseHandler {
	final ForumDetailActivity activity;
	final boolean refresh;
	final String cacheKey;

	ForumCommentListCallback(ForumDetailActivity activity, Context context,
			boolean refresh, String cacheKey) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void onSuccess(ApiResponse res) {
		if (res.code == 0) {
			final ForumCommentListEntity entity = res
					.getDataObject(ForumCommentListEntity.class);
				// A code-0 reply without an entity or list is neither passed on nor cached; the
				// refresh flag goes through unchanged to onCommentsLoaded.
				if (entity != null
						&& entity.list != null) {
					activity.onCommentsLoaded(refresh, entity);
					CacheUtil.saveString(activity.context,
							this.cacheKey, res.getData());
				}
		} else {
			ViewUtil.showToast(activity.context, res.msg);
		}
		activity.finishLoading();
	};

	@Override
	public final void onFailure(String error, Throwable e) {
		AppLogger.error(error, e);
		ViewUtil.showToast(activity.context, R.string.network_error);
		activity.finishLoading();
	}

	/**
	 * Left empty and without super calls, so no progress dialog is shown here for comment loads.
	 */
	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
	}

}
