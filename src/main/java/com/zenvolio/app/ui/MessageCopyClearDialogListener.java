package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class MessageCopyClearDialogListener implements DialogInterface.OnClickListener {
    final MessageCopyOfActivity messageCopyOfActivity;

    MessageCopyClearDialogListener(MessageCopyOfActivity activity) {
        this.messageCopyOfActivity = activity;
    }

    /**
     * Delegates to handleDialogConfirm. The dialog button pressed is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.messageCopyOfActivity.handleDialogConfirm();
    }
}
