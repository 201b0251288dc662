/*
 * Dialog click listener for the add-friend prompt that MessageActivity shows to non-friends; a
 * click sends the user to the friend-add screen for the chat partner from the activity's context.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.zenvolio.app.navigation.Navigator;

final class MessageFriendAddDialogListener implements DialogInterface.OnClickListener {
    final MessageActivity messageActivity;

    MessageFriendAddDialogListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    /**
     * Opens friend-add for the current target user with the flag true. targetUser must be set.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Navigator.openFriendAdd(this.messageActivity.context, this.messageActivity.targetUser.userid, true);
    }
}
