/*
 * Dialog button handler that sets MineFragment's notifySwitch to checked through
 * setCheckedNoEvent, whichever button was pressed.
 */
package com.zenvolio.app.fragment;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;

    ConfirmClickListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.notifySwitch.setCheckedNoEvent(true);
    }
}
