package com.zenvolio.app.fragment;

import android.content.DialogInterface;

import com.zenvolio.app.navigation.SessionManager;

final class ToggleClickListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;
    final boolean flag;

    ToggleClickListener(MineFragment mineFragment, boolean z) {
        fragment = mineFragment;
        flag = z;
    }

    /**
     * Stores the flag fixed when the dialog was built; which dialog button was pressed is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SessionManager.setNotifyEnabled(flag);
    }
}
