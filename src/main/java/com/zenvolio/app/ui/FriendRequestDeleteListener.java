package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.zenvolio.app.orm.FriendRequest;

final class FriendRequestDeleteListener implements DialogInterface.OnClickListener {
    final FriendRequestListActivity friendRequestListActivity;

    FriendRequestDeleteListener(FriendRequestListActivity activity) {
        this.friendRequestListActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs for any dialog button, since which is ignored. It refuses every unhandled friend
        // request, then calls loadRequests.
        FriendRequest.refuseUnhandled(this.friendRequestListActivity.context);
        this.friendRequestListActivity.loadRequests();
    }
}
