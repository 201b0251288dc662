/*
 * Dialog listener for MessageActivity that calls clearMessages for any button it is set on,
 * ignoring dialog and which.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class MessageDeleteDialogListener implements DialogInterface.OnClickListener {
    final MessageActivity messageActivity;

    MessageDeleteDialogListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.messageActivity.clearMessages();
    }
}
