package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class MessageCopyClearDialogListener implements DialogInterface.OnClickListener {
    final MessageActivity messageCopyOfActivity;

    MessageCopyClearDialogListener(MessageActivity activity) {
        this.messageCopyOfActivity = activity;
    }

    /**
     * Clears the conversation's messages. The dialog button pressed is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.messageCopyOfActivity.clearMessages();
    }
}
