/*
 * Handles sending a friend request for FriendAddActivity. The submit button is disabled and a
 * progress dialog shown while the request runs, and both are restored on finish. A code 0 response
 * broadcasts the change, shows a toast and closes the activity.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class FriendAddCallback extends ApiResponseHandler {
    final FriendAddActivity friendAddActivity;

    FriendAddCallback(FriendAddActivity activity, Context context) {
        super(context);
        this.friendAddActivity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Any non-zero code shows the server message and keeps the activity open so the user can
        // try again.
        if (response.code != 0) {
            ViewUtil.showToast(this.friendAddActivity.context, response.getPrintMsg());
            return;
        }

        AppBroadcasts.sendFriend(this.friendAddActivity.context);
        ViewUtil.showToast(this.friendAddActivity.context, "发送成功！");
        this.friendAddActivity.finish();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        AppLogger.error(message, error);
        ViewUtil.showToast(this.friendAddActivity.context, R.string.network_error);
    }

    @Override
    public final void onStart() {
        // Keeping the button disabled until onFinish stops repeated taps from sending duplicate
        // requests.
        this.friendAddActivity.submitButton.setEnabled(false);
        ViewUtil.showProgress(this.friendAddActivity.context, "正在发送", "请稍后...");
    }

    @Override
    public final void onFinish() {
        this.friendAddActivity.submitButton.setEnabled(true);
        ViewUtil.dismissProgress();
    }
}
