/*
 * Relays a dialog button click to the held chat fragment's onConfirmed, whatever button or dialog
 * fired it.
 */
package com.zenvolio.app.fragment;

import android.content.DialogInterface;

final class ChatDialogConfirmListener implements DialogInterface.OnClickListener {
    final ChatFragment fragment;

    ChatDialogConfirmListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.onConfirmed();
    }
}
