/*
 * Swaps the emoji and keyboard buttons in MessageActivity when the emoji panel is toggled. While
 * the panel is shown only the keyboard button is visible, otherwise only the emoji button, so
 * exactly one of the two is shown.
 */
package com.zenvolio.app.ui;

import android.view.View;

import com.zenvolio.app.widget.EmojiPanelListener;

final class MessageSoftKeyboardListener implements EmojiPanelListener {
    final MessageActivity messageActivity;

    MessageSoftKeyboardListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    @Override
    public final void onEmojiPanelToggled(boolean shown) {
        if (shown) {
            this.messageActivity.emojiButton.setVisibility(View.GONE);
            this.messageActivity.keyboardButton.setVisibility(View.VISIBLE);
        } else {
            this.messageActivity.emojiButton.setVisibility(View.VISIBLE);
            this.messageActivity.keyboardButton.setVisibility(View.GONE);
        }
    }
}
