/*
 * Dialog button handler that writes the enabled flag fixed at construction to
 * SessionManager.setNotifyEnabled, whichever button was pressed.
 */
package com.zenvolio.app.fragment;

import android.content.DialogInterface;

import com.zenvolio.app.navigation.SessionManager;

final class ToggleClickListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;
    /**
     * The value to store, chosen when the dialog is built.
     */
    final boolean enabled;

    ToggleClickListener(MineFragment mineFragment, boolean enabled) {
        fragment = mineFragment;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SessionManager.setNotifyEnabled(enabled);
    }
}
