/*
 * Dialog button handler that sends the logout request with a LogoutCallback, which reaches back
 * through this listener for the activity's context.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.zenvolio.app.api.UserApi;

final class LogoutClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    LogoutClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserApi.logout(activity.context, new LogoutCallback(this, activity.context));
    }
}
