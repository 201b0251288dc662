/*
 * Handles the photo-list request for the user detail screen. A successful reply is parsed into a
 * PhotoListEntity, shown through showPhotos and cached under cacheKey; an unsuccessful one toasts
 * the server message, a network failure the generic error. Start and finish do nothing, so no
 * progress dialog appears.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.PhotoListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 加载照片列表的回调对象
 */
final class PhotoListCallback extends ApiResponseHandler {

    final UserDetailActivity activity;
    final String cacheKey;

    PhotoListCallback(UserDetailActivity activity, Context context, String cacheKey) {
        super(context);
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        try {
            if (response.success()) {
                // 显示照片列表
                PhotoListEntity entity = response.getDataObject(PhotoListEntity.class);
                activity.showPhotos(entity);
                CacheUtil.saveString(activity.context, cacheKey, response.getData());
            }
            else {
                ViewUtil.showToast(activity.context, response.msg);
            }
        }
        catch (Exception e) {
            // Any exception from parsing or showing is logged through the activity; since
            // showPhotos runs first, the cache is not written when it throws.
            activity.logError("绑定列表异常", e);
        }
    }

    @Override
    public void onFailure(String error, Throwable e) {
        ViewUtil.showToast(activity.context, R.string.network_error);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
