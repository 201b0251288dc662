package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;

/**
 * Retries retryMsg by setting sendstatus directly and notifying the adapter at each step. No error
 * message is shown on failure.
 */
final class MessageCopyRetryCallback extends ApiResponseHandler {
    final MessageActivity messageCopyOfActivity;

    MessageCopyRetryCallback(MessageActivity activity, Context context) {
        super(context);
        this.messageCopyOfActivity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.success()) {
            this.messageCopyOfActivity.retryMsg.sendstatus = 2;
            this.messageCopyOfActivity.messageAdapter.notifyDataSetChanged();
            return;
        }

        this.messageCopyOfActivity.retryMsg.sendstatus = 3;
        this.messageCopyOfActivity.messageAdapter.notifyDataSetChanged();

        if (response.code == 2001)
            this.messageCopyOfActivity.onLoginExpired();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        this.messageCopyOfActivity.retryMsg.sendstatus = 3;
        this.messageCopyOfActivity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.messageCopyOfActivity.retryMsg.sendstatus = 1;
        this.messageCopyOfActivity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Saves whatever sendstatus retryMsg holds when the request finishes.
        this.messageCopyOfActivity.retryMsg.save(this.messageCopyOfActivity.context);
    }
}
