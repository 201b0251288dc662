/*
 * Request callback bound to one Msg that reports each stage back to MessageActivity. Start and
 * result go through updateSendStatus, which saves and redraws. A server-side failure also shows
 * the server's message, and onFinish queues a scroll through refreshUi. Because it carries its own
 * message rather than reading retryMsg, several sends can be in flight without sharing state.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.orm.Msg;

/**
 * Tracks one message's send state: 1 on start, 2 on success, 3 on failure.
 */
final class UnusedMessageSendCallback extends ApiResponseHandler {
    final Msg msg;
    final MessageActivity messageActivity;

    UnusedMessageSendCallback(MessageActivity activity, Context context, Msg msg) {
        super(context);
        this.messageActivity = activity;
        this.msg = msg;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.success()) {
            this.messageActivity.updateSendStatus(this.msg, Msg.SEND_STATUS_SUCCESS);
            return;
        }

        this.messageActivity.updateSendStatus(this.msg, Msg.SEND_STATUS_FAIL);
        // Shows the server's message for a rejected send; the row is marked failed first.
        this.messageActivity.showError(response.getPrintMsg());

        // Code 2001 calls onLoginExpired after the error has been shown.
        if (response.code == 2001)
            this.messageActivity.onLoginExpired();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        // A transport failure only marks the message failed; no text is shown.
        this.messageActivity.updateSendStatus(this.msg, Msg.SEND_STATUS_FAIL);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.messageActivity.updateSendStatus(this.msg, Msg.SEND_STATUS_ING);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Runs after every outcome, so the list scrolls to the newest row whether the send
        // succeeded or not.
        this.messageActivity.refreshUi();
    }
}
