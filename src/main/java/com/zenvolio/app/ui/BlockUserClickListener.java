/*
 * Handles confirmation of a block: the click sends a block request for the activity's user and
 * hands the result to BlockUserCallback.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.zenvolio.app.api.FriendApi;

/**
 * 确认对话框的OK按钮处理
 */
final class BlockUserClickListener implements DialogInterface.OnClickListener {

    final UserDetailActivity activity;

    BlockUserClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores which button was pressed, so any click routed here sends the request.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 提交结果
        FriendApi.setUserBlocked(activity.context,
                activity.userId, true,
                new BlockUserCallback(this, activity.context));
    }
}
