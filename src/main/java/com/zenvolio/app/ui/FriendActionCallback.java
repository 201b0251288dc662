/*
 * Base for friend-relationship requests from UserDetailActivity. It shows a progress dialog from
 * onStart to onFinish, and on a successful response calls the subclass's onActionSuccess before
 * the success toast; otherwise it toasts the server message or a failure text. The four handlers
 * are final, so subclasses supply only onActionSuccess.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.atils.ViewUtil;

/**
 * 好友关系操作的回调对象
 */
abstract class FriendActionCallback extends ApiResponseHandler {

    final UserDetailActivity activity;

    public FriendActionCallback(UserDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.success()) {
            onActionSuccess();
            ViewUtil.showToast(activity.context, "操作成功！");
        }
        else {
            ViewUtil.showToast(activity.context, response.getPrintMsg());
        }
    }

    @Override
    public final void onFailure(String error, Throwable e) {
        ViewUtil.showToast(activity.context, "操作失败！");
    }

    @Override
    public final void onStart() {
        super.onStart();
        ViewUtil.showProgress(activity.context, "正在处理...");
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }

    public abstract void onActionSuccess();
}
