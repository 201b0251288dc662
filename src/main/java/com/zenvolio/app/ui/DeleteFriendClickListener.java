/*
 * Confirm-button handler of the unfriend dialog: it sends a GET to the friend delete endpoint
 * through the shared client, with the viewed user's id as the userid parameter, and
 * DeleteFriendCallback handles the reply.
 */
package com.zenvolio.app.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;

/**
 * 确定解除好友关系的按钮处理
 */
final class DeleteFriendClickListener implements DialogInterface.OnClickListener {

    final UserDetailActivity activity;

    DeleteFriendClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 提交删除
        Context context = activity.context;
        int userId = activity.userId;
        // The callback gets this listener rather than the activity, and reaches the activity
        // through it once the request returns.
        DeleteFriendCallback callback = new DeleteFriendCallback(this, activity.context);
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        ApiClient.getWithSharedClient(context,
                "http://app-server.example/api/friend/delete",
                params,
                callback);
    }
}
