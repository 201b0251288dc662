/*
 * Handles a random-photo reply for the screen: a progress dialog is shown while the request runs,
 * and a successful reply carrying a user stores the photo url and user on the screen before
 * showUser is called.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.RandomPhotoEntity;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class RandomPhotoCallback extends ApiResponseHandler {
	final FondleActivity activity;

	RandomPhotoCallback(FondleActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResponse res) {
		if (res.success()) {
			final RandomPhotoEntity entity = res
					.getDataObject(RandomPhotoEntity.class);
			// A reply without an entity or a user changes nothing and skips showUser.
			if (entity != null && entity.user != null) {
				activity.bigAvatarUrl = entity.url;
				activity.user = entity.user;
				activity.showUser();
			}
		}
	}

	@Override
	public final void onFailure(String error, Throwable e) {
		// A failure leaves bigAvatarUrl and user untouched, so any earlier user stays as it was;
		// only a toast reports it.
		if (e != null)
			e.printStackTrace();
		ViewUtil.showToast(activity.context, R.string.network_error);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ViewUtil.showProgress(activity.context, "温馨提示", "正在初始化...", false,
				true);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		ViewUtil.dismissProgress();
	}

}
