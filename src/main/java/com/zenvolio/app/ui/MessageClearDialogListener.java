/*
 * Dialog listener for MessageActivity: pressing any button it is attached to calls clearMessages,
 * and the dialog argument is not used either.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class MessageClearDialogListener implements DialogInterface.OnClickListener {
    final MessageActivity messageActivity;

    MessageClearDialogListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    /**
     * Clears the conversation's messages. The which argument is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.messageActivity.clearMessages();
    }
}
