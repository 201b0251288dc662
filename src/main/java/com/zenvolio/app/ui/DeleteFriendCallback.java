/*
 * Success step of the unfriend request: broadcasts the friend change, sets the viewed user's
 * friendship to 0 and redraws the detail screen's buttons. The toasts and the progress dialog come
 * from FriendActionCallback.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.receiver.AppBroadcasts;

/**
 * 删除好友的回调对象
 */
final class DeleteFriendCallback extends FriendActionCallback {

    final DeleteFriendClickListener clickListener;

    DeleteFriendCallback(DeleteFriendClickListener clickListener, Context context) {
        super(clickListener.activity, context);
        this.clickListener = clickListener;
    }

    @Override
    public void onActionSuccess() {
        AppBroadcasts.sendFriend(clickListener.activity.context);
        clickListener.activity.userDetail.friendship = 0;
        clickListener.activity.updateButtons();
    }
}
