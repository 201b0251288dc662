/*
 * Handles the reply to a delete-article request for the activity its owner listener holds. A
 * progress dialog spans the request from onStart to onFinish, which runs after either success or
 * failure. Code 0 shows a toast, broadcasts a delete with the article and closes the page, while
 * any other code shows the server's message.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class DeleteArticleCallback extends ApiResponseHandler {
    final DeleteArticleClickListener owner;
    DeleteArticleCallback(DeleteArticleClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        super.onStart();
        ViewUtil.showProgress(owner.activity.context, "正在删除", "请耐心等待....");
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }

    @Override
    public final void onSuccess(ApiResponse rs) {
        // Checks code here rather than overriding onApiError, which stays empty, so a failed code
        // shows only one toast.
        if (rs.code == 0) {
            ViewUtil.showToast(owner.activity.context, "删除成功！");
            AppBroadcasts.sendForumArticle(owner.activity.context, "delete", owner.activity.article);
            owner.activity.finish();
        } else {
            ViewUtil.showToast(owner.activity.context, rs.getPrintMsg());
        }
    }

    @Override
    public final void onFailure(String msg, Throwable e) {
        AppLogger.error(msg, e);
        ViewUtil.showToast(owner.activity.context, R.string.network_error);
    }
}
