package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.UploadImageEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;

/**
 * Handles an image upload. The returned fileid goes to savePhoto when pendingUploadType is 2;
 * otherwise it is saved as the avatarfileid field.
 */
final class AvatarUploadCallback extends ApiResponseHandler {
    final ProfileActivity activity;

    AvatarUploadCallback(ProfileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewUtil.showProgress(activity.context, "上传", "正在上传", true, false);
    }

    @Override
    public void onFinish() {
        // Progress is not dismissed here. On success it is left open for savePhoto or saveField,
        // and every failure path dismisses it itself.
        super.onFinish();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.success()) {
            UploadImageEntity entity = response.getDataObject(UploadImageEntity.class);
            // A success response with no upload data is treated as a failure.
            if (entity == null) {
                ViewUtil.dismissProgress();
                ViewUtil.showToast(activity.context, "上传失败!");
                return;
            }
            if (activity.pendingUploadType == 2)
                activity.savePhoto(entity.fileid);
            else {
                // The field save takes the id as a string.
                activity.saveField("avatarfileid", String.valueOf(entity.fileid));
            }
        } else {
            ViewUtil.dismissProgress();
            ViewUtil.showToast(activity.context, response.getPrintMsg());
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        ViewUtil.dismissProgress();
        AppLogger.error("上传失败", exception);
        ViewUtil.showToast(activity.context, "上传失败：" + exception.getMessage());
    }
}
