/*
 * Reacts to the upload request for one PhotoEntity of a ForumPostActivity. onStart puts up a
 * progress dialog. onSuccess stores the returned fileid on the photo and clicks the activity's
 * submit button again, which hands control back to the activity's own submit handling. Every
 * failure path closes the dialog and shows a toast, so the user is left on the post screen with
 * the photo still lacking a fileid.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.entity.UploadImageEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;

/**
 * Handles the upload of one chosen photo of a forum post. The returned fileid is kept on the photo
 * and the post is submitted again, which uploads the next photo or publishes the post.
 */
final class ForumPhotoUploadCallback extends ApiResponseHandler {
    final ForumPostActivity activity;
    final PhotoEntity photo;

    ForumPhotoUploadCallback(ForumPostActivity activity, Context context, PhotoEntity photo) {
        super(context);
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opened when the request starts; only the failure paths below close it here.
        ViewUtil.showProgress(activity.context, "上传", "正在上传", true, false);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // A response that reports failure and a successful one without a readable data object both
        // leave entity null and take the error branch.
        UploadImageEntity entity = response.success() ? response.getDataObject(UploadImageEntity.class) : null;
        // Progress stays open on success for the next upload or the post, which replace it.
        if (entity == null) {
            ViewUtil.dismissProgress();
            // A server-reported failure shows the server's own message; a success without data
            // shows a fixed text instead.
            ViewUtil.showToast(activity.context, response.success() ? "上传失败!" : response.getPrintMsg());
            return;
        }
        // Set before the click so that the photo already carries its fileid when the submit
        // handler runs again.
        photo.fileid = entity.fileid;
        // Simulates a tap on the submit button, so the same path the user triggered is taken again
        // with this photo's state updated.
        activity.onClick(activity.submitButton);
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        // A transport failure closes the dialog like the empty-result case but also logs the
        // exception before toasting.
        ViewUtil.dismissProgress();
        AppLogger.error("上传失败", exception);
        ViewUtil.showToast(activity.context, "上传失败");
    }
}
