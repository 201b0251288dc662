/*
 * Drives MessageActivity's shared retryMsg through one resend request. onStart marks it in
 * progress, onSuccess and onFailure mark success or failure, and onFinish writes the final status
 * to storage. Each step changes the field in memory and redraws the adapter, but only onFinish
 * persists, unlike updateSendStatus, which saves on every change. retryMsg must stay set for the
 * whole request.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.orm.Msg;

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
            // Redrawing the adapter makes the row reflect the new status before it is saved in
            // onFinish.
            this.messageActivity.retryMsg.sendstatus = Msg.SEND_STATUS_SUCCESS;
            this.messageActivity.messageAdapter.notifyDataSetChanged();
            return;
        }

        this.messageActivity.retryMsg.sendstatus = Msg.SEND_STATUS_FAIL;
        this.messageActivity.messageAdapter.notifyDataSetChanged();

        // A 2001 response ends the session through onLoginExpired, after the row has already been
        // marked failed.
        if (response.code == 2001)
            this.messageActivity.onLoginExpired();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        this.messageActivity.retryMsg.sendstatus = Msg.SEND_STATUS_FAIL;
        this.messageActivity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resets the status in memory, so the failed marker goes away while the request runs.
        this.messageActivity.retryMsg.sendstatus = Msg.SEND_STATUS_ING;
        this.messageActivity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Saves whatever sendstatus retryMsg holds when the request finishes.
        this.messageActivity.retryMsg.save(this.messageActivity.context);
    }
}
