/*
 * Loads the profile's photo list for ProfileActivity, with a progress dialog open from start to
 * finish. A successful reply is shown through showPhotos and its raw data is cached under
 * cacheKey. An error reply toasts the server message and a network failure toasts a generic error.
 * Exceptions while binding are logged, not passed on.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.PhotoListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class ProfileLoadCallback extends ApiResponseHandler {
    final String cacheKey;
    final ProfileActivity activity;

    ProfileLoadCallback(ProfileActivity activity, Context context, String cacheKey) {
        super(context);
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onStart() {
        ViewUtil.showProgress(this.activity.context, "正在加载资料...");
    }

    @Override
    public void onFinish() {
        ViewUtil.dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        try {
            if (response.success()) {
                PhotoListEntity entity = response.getDataObject(PhotoListEntity.class);
                this.activity.showPhotos(entity);
                // Written after showPhotos, so a failed bind leaves any earlier cached copy in
                // place.
                CacheUtil.saveString(this.activity.context, this.cacheKey, response.getData());
            } else {
                ViewUtil.showToast(this.activity.context, response.msg);
            }
        } catch (Exception ex) {
            this.activity.logError("绑定列表异常", ex);
        }
    }

    @Override
    public void onFailure(String message, Throwable throwable) {
        ViewUtil.showToast(this.activity.context, R.string.network_error);
    }
}
