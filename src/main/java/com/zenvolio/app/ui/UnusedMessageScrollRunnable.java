/*
 * Runnable to be posted to MessageActivity's messageList; it reads the row count when it runs, and
 * with an empty list it passes -1.
 */
package com.zenvolio.app.ui;

final class UnusedMessageScrollRunnable implements Runnable {
    final MessageActivity messageActivity;

    UnusedMessageScrollRunnable(MessageActivity activity) {
        this.messageActivity = activity;
    }

    /**
     * Selects the last row so the list scrolls to the newest message.
     */
    @Override
    public final void run() {
        this.messageActivity.messageList.setSelection(this.messageActivity.messageList.getCount() - 1);
    }
}
