/*
 * Dialog listener that delegates to MessageActivity.clearMessages, which deletes the partner's
 * stored messages, empties the list and blanks the preview of a stored summary.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class UnusedMessageClearDialogListener implements DialogInterface.OnClickListener {
    final MessageActivity messageActivity;

    UnusedMessageClearDialogListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    /**
     * Clears the conversation's messages. The dialog button pressed is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.messageActivity.clearMessages();
    }
}
