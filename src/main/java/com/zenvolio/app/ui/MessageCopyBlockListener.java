package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.zenvolio.app.navigation.Navigator;

final class MessageCopyBlockListener implements DialogInterface.OnClickListener {
    final MessageActivity messageCopyOfActivity;

    MessageCopyBlockListener(MessageActivity activity) {
        this.messageCopyOfActivity = activity;
    }

    /**
     * Opens friend-add for the current target user with the flag true. targetUser must not be
     * null.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Navigator.openFriendAdd(this.messageCopyOfActivity.context, this.messageCopyOfActivity.targetUser.userid, true);
    }
}
