/*
 * Tracks a resend of MessageActivity.retryMsg. onStart marks it as sending and refreshes the
 * adapter. The response then marks it as success or fail through updateSendStatus, and a failed
 * response also shows an error message.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.orm.Msg;

final class MessageResendCallback extends ApiResponseHandler {
    final MessageActivity messageActivity;

    MessageResendCallback(MessageActivity activity, Context context) {
        super(context);
        this.messageActivity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // retryMsg is read from the activity at each callback, not stored here. A failed response
        // with code 2001 also calls onLoginExpired after the error is shown.
        if (response.success()) {
            this.messageActivity.updateSendStatus(this.messageActivity.retryMsg, Msg.SEND_STATUS_SUCCESS);
            return;
        }

        this.messageActivity.updateSendStatus(this.messageActivity.retryMsg, Msg.SEND_STATUS_FAIL);
        this.messageActivity.showError(response.getPrintMsg());

        if (response.code == 2001)
            this.messageActivity.onLoginExpired();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        this.messageActivity.updateSendStatus(this.messageActivity.retryMsg, Msg.SEND_STATUS_FAIL);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.messageActivity.retryMsg.sendstatus = Msg.SEND_STATUS_ING;
        this.messageActivity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
