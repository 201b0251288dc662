/*
 * Confirm button listener for the logout dialog: it calls UserApi.logout with a LogoutCallback
 * that holds this listener and the fragment's context.
 */
package com.zenvolio.app.fragment;

import android.content.DialogInterface;

import com.zenvolio.app.api.UserApi;

final class MineLogoutListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;

    MineLogoutListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserApi.logout(this.fragment.context, new LogoutCallback(this, this.fragment.context));
    }
}
