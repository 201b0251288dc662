/*
 * Scrolls the message list to its last row by selecting index getCount() - 1; with 5 rows that is
 * index 4.
 */
package com.zenvolio.app.ui;

final class MessageScrollRunnable implements Runnable {
    final MessageActivity messageActivity;

    MessageScrollRunnable(MessageActivity activity) {
        this.messageActivity = activity;
    }

    @Override
    public final void run() {
        this.messageActivity.messageList.setSelection(this.messageActivity.messageList.getCount() - 1);
    }
}
