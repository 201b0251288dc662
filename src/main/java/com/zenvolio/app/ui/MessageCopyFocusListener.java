package com.zenvolio.app.ui;

import android.view.View;

final class MessageCopyFocusListener implements View.OnFocusChangeListener {
    final MessageActivity messageCopyOfActivity;

    MessageCopyFocusListener(MessageActivity activity) {
        this.messageCopyOfActivity = activity;
    }

    /**
     * Refreshes the UI both when focus is gained and when it is lost.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.messageCopyOfActivity.refreshUi();
    }
}
