package com.zenvolio.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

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
     * send (0 is VISIBLE, 8 is GONE).
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.messageActivity.messageInput.getText().length() == 0) {
            this.messageActivity.sendButton.setVisibility(8);
            this.messageActivity.moreButton.setVisibility(0);
        } else {
            this.messageActivity.sendButton.setVisibility(0);
            this.messageActivity.moreButton.setVisibility(8);
        }
    }
}
