/*
 * Focus listener for a MessageActivity view that calls refreshUi, queuing a scroll of the message
 * list to its last row on every change of focus.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class UnusedMessageFocusListener implements View.OnFocusChangeListener {
    final MessageActivity messageActivity;

    UnusedMessageFocusListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    /**
     * Refreshes the UI both when focus is gained and when it is lost.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.messageActivity.refreshUi();
    }
}
