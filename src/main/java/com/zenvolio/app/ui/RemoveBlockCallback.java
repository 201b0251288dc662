/*
 * Success step for lifting a block: broadcasts the friend change, resets the viewed user's
 * friendship to 0 and redraws the detail screen's buttons.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.receiver.AppBroadcasts;

/**
 * 请求黑名单的回调
 */
final class RemoveBlockCallback extends FriendActionCallback {

    RemoveBlockCallback(UserDetailActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public void onActionSuccess() {
        AppBroadcasts.sendFriend(activity.context);
        activity.userDetail.friendship = 0;
        activity.updateButtons();
    }
}
