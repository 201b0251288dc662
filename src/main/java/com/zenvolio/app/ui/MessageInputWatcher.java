/*
 * Watches the message input so the send and more buttons follow its content. Only afterTextChanged
 * does any work; the other two callbacks are empty.
 */
package com.zenvolio.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class MessageInputWatcher implements TextWatcher {
    final MessageActivity messageActivity;

    MessageInputWatcher(MessageActivity activity) {
        this.messageActivity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    /**
     * The send and more buttons are exclusive. Empty input shows only more and any text shows only
     * send.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // Length is read from messageInput itself, not the editable argument. Typing "a" into an
        // empty box shows send and hides more, and deleting it flips them back.
        if (this.messageActivity.messageInput.getText().length() == 0) {
            this.messageActivity.sendButton.setVisibility(View.GONE);
            this.messageActivity.moreButton.setVisibility(View.VISIBLE);
        } else {
            this.messageActivity.sendButton.setVisibility(View.VISIBLE);
            this.messageActivity.moreButton.setVisibility(View.GONE);
        }
    }
}
