/*
 * Handles saving a photo for ProfileActivity, with progress shown for the life of the request. On
 * a successful reply the returned PhotoEntity replaces selectedPhoto in photoAdapter, the
 * selection is cleared and the profile is reloaded. An error reply, a missing entity or a network
 * failure each ends in a toast, with nothing changed.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;

final class PhotoSaveCallback extends ApiResponseHandler {
    final ProfileActivity activity;

    PhotoSaveCallback(ProfileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewUtil.showProgress(activity.context, "正在保存照片...");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.success()) {
            ViewUtil.showToast(activity.context, response.getPrintMsg());
        } else {
            PhotoEntity entity = response.getDataObject(PhotoEntity.class);
            if (entity == null) {
                ViewUtil.showToast(activity.context, "保存照片失败");
                return;
            }
            // replacePhoto gets selectedPhoto before the next line nulls it. Swapping the two
            // lines would pass null as the photo to replace.
            activity.photoAdapter.replacePhoto(activity.selectedPhoto, entity);
            activity.selectedPhoto = null;
            activity.reloadProfile();
            ViewUtil.showToast(activity.context, "保存照片成功");
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        AppLogger.error("保存照片失败", exception);
        ViewUtil.showToast(activity.context, "保存照片失败");
    }
}
