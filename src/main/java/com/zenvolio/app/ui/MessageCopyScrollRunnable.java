package com.zenvolio.app.ui;

final class MessageCopyScrollRunnable implements Runnable {
    final MessageActivity messageCopyOfActivity;

    MessageCopyScrollRunnable(MessageActivity activity) {
        this.messageCopyOfActivity = activity;
    }

    /**
     * Selects the last row so the list scrolls to the newest message.
     */
    @Override
    public final void run() {
        this.messageCopyOfActivity.messageList.setSelection(this.messageCopyOfActivity.messageList.getCount() - 1);
    }
}
