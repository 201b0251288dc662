/*
 * Completes a block action on the user detail page. It broadcasts the friend change, marks the
 * shown user as blocked with friendship 2, and redraws the buttons.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.receiver.AppBroadcasts;

/**
 * 好友关系操作成功后的回调处理对象
 */
final class BlockUserCallback extends FriendActionCallback {

    final BlockUserClickListener clickListener;

    BlockUserCallback(BlockUserClickListener clickListener, Context context) {
        // Passes the listener's activity up to FriendActionCallback, along with the context.
        super(clickListener.activity, context);
        this.clickListener = clickListener;
    }

    @Override
    public void onActionSuccess() {
        // Runs only when response.success() is true; the broadcast goes out first.
        AppBroadcasts.sendFriend(clickListener.activity.context);
        // Set before updateButtons so the redraw follows the new value.
        clickListener.activity.userDetail.friendship = 2;
        clickListener.activity.updateButtons();
    }
}
