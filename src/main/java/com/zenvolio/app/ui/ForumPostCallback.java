/*
 * Handles a forum post submission for ForumPostActivity: a progress dialog spans the request,
 * failures and unsuccessful responses show toasts, and success shows a confirmation before
 * onPostPublished.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;

final class ForumPostCallback extends ApiResponseHandler {
    final ForumPostActivity forumPostActivity;

    ForumPostCallback(ForumPostActivity activity, Context context) {
        super(context);
        this.forumPostActivity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // An unsuccessful response shows its getPrintMsg text and returns, so onPostPublished runs
        // only after a successful post.
        if (!response.success()) {
            ViewUtil.showToast(this.forumPostActivity.context, response.getPrintMsg());
            return;
        }

        ViewUtil.showToast(this.forumPostActivity.context, "发布成功");
        this.forumPostActivity.onPostPublished();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        AppLogger.error("发表失败", error);
        ViewUtil.showToast(this.forumPostActivity.context, "发表失败");
    }

    @Override
    public final void onStart() {
        // onStart and onFinish each call super first, so the base handler's own step runs before
        // the progress dialog is shown or dismissed.
        super.onStart();
        ViewUtil.showProgress(this.forumPostActivity.context, "正在发布...");
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }
}
