/*
 * Handles the delete-photo request that PhotoDeleteClickListener sends for ProfileActivity's
 * selectedPhoto. Progress shows from the start of the request until it finishes. A successful
 * reply drops that photo from photoAdapter and clears the selection. An error reply or a failure
 * only shows a toast and leaves the adapter as it was.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;

final class PhotoDeleteCallback extends ApiResponseHandler {
    final PhotoDeleteClickListener clickListener;

    PhotoDeleteCallback(PhotoDeleteClickListener clickListener, Context context) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The context is reached through the click listener, which holds the ProfileActivity,
        // because this callback keeps no activity reference of its own.
        ViewUtil.showProgress(this.clickListener.activity.context, "正在删除照片...");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.success()) {
            ViewUtil.showToast(this.clickListener.activity.context, response.getPrintMsg());
        } else {
            // removePhoto is given selectedPhoto before it is nulled. On error responses or failures
            // selectedPhoto stays set.
            this.clickListener.activity.photoAdapter.removePhoto(this.clickListener.activity.selectedPhoto);
            this.clickListener.activity.selectedPhoto = null;
            ViewUtil.showToast(this.clickListener.activity.context, "删除照片成功");
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        AppLogger.error("删除照片失败", exception);
        ViewUtil.showToast(this.clickListener.activity.context, "删除照片失败");
    }
}
