package com.zenvolio.app.ui;

import com.zenvolio.app.widget.EmojiPanelListener;

final class MessageSoftKeyboardListener implements EmojiPanelListener {
    final MessageActivity messageActivity;

    MessageSoftKeyboardListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    /**
     * Exactly one of the emoji and keyboard buttons is visible. While the panel is shown, the
     * keyboard button is the visible one.
     */
    @Override
    public final void onEmojiPanelToggled(boolean shown) {
        if (shown) {
            this.messageActivity.emojiButton.setVisibility(8);
            this.messageActivity.keyboardButton.setVisibility(0);
        } else {
            this.messageActivity.emojiButton.setVisibility(0);
            this.messageActivity.keyboardButton.setVisibility(8);
        }
    }
}
