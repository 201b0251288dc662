package com.zenvolio.app.fragment;

import android.content.DialogInterface;

/**
 * Forwards any click on its dialog button to ChatFragment.onConfirmed. The button index is
 * ignored.
 */
final class ChatDialogConfirmListener implements DialogInterface.OnClickListener {
    final ChatFragment fragment;

    ChatDialogConfirmListener(ChatFragment paramChatFragment) {
        this.fragment = paramChatFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.fragment.onConfirmed();
    }
}
