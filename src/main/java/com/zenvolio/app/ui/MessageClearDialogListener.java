package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class MessageClearDialogListener implements DialogInterface.OnClickListener {
    final MessageActivity messageActivity;

    MessageClearDialogListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    /**
     * Delegates to handleDialogConfirm instead of clearing here. which is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.messageActivity.handleDialogConfirm();
    }
}
