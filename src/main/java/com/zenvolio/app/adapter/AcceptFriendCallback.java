/*
 * Reacts to the server's reply to an accept call and keeps the stored request, the in-memory
 * request and the list in step. A successful reply calls FriendRequest.markAccepted with status 1,
 * redraws the row, shows a toast and calls AppBroadcasts.sendFriend. A rejected reply shows the
 * server message; for code 1008 it also calls request.delete and removes the entry from the
 * adapter list. A progress indicator is shown in onStart and dismissed in onFinish.
 */
package com.zenvolio.app.adapter;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.atils.ViewUtil;

final class AcceptFriendCallback extends ApiResponseHandler {
    final AcceptClickListener listener;

    final FriendRequest request;

    AcceptFriendCallback(AcceptClickListener listener, Context context, FriendRequest request) {
        super(context);
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.success()) {
            FriendRequest.markAccepted(listener.adapter.context, request.id, 1);
            // Setting optstatus to 1 makes the next getView hide the accept button and show the
            // accepted label instead.
            request.optstatus = 1;
            listener.adapter.notifyDataSetChanged();
            ViewUtil.showToast(listener.adapter.context, "已成功添加好友");
            AppBroadcasts.sendFriend(listener.adapter.context);
        } else {
            ViewUtil.showToast(listener.adapter.context, response.msg);
            if (response.code == 1008) {
                request.delete(listener.adapter.context);
                listener.adapter.requests.remove(listener.position);
                listener.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onFailure(String s, Throwable throwable) {
        AppLogger.error("添加好友失败", throwable);
        ViewUtil.showToast(listener.adapter.context, "添加好友失败！");
    }

    @Override
    public final void onStart() {
        super.onStart();
        ViewUtil.showProgress(listener.adapter.context, "正在处理...");
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }
}
