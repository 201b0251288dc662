package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;

/**
 * Retries retryMsg by setting sendstatus directly and notifying the adapter at each step. No error
 * message is shown on failure.
 */
final class MessageQuietResendCallback extends ApiResponseHandler {
    final MessageActivity messageActivity;

    MessageQuietResendCallback(MessageActivity activity, Context context) {
        super(context);
        this.messageActivity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.success()) {
            this.messageActivity.retryMsg.sendstatus = 2;
            this.messageActivity.messageAdapter.notifyDataSetChanged();
            return;
        }

        this.messageActivity.retryMsg.sendstatus = 3;
        this.messageActivity.messageAdapter.notifyDataSetChanged();

        if (response.code == 2001)
            this.messageActivity.onLoginExpired();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        this.messageActivity.retryMsg.sendstatus = 3;
        this.messageActivity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.messageActivity.retryMsg.sendstatus = 1;
        this.messageActivity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Saves whatever sendstatus retryMsg holds when the request finishes.
        this.messageActivity.retryMsg.save(this.messageActivity.context);
    }
}
