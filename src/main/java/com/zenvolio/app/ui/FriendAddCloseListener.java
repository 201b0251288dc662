/*
 * Click listener that closes FriendAddActivity by calling finish on it, with no request or
 * confirmation.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class FriendAddCloseListener implements View.OnClickListener {
    final FriendAddActivity friendAddActivity;

    FriendAddCloseListener(FriendAddActivity activity) {
        this.friendAddActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.friendAddActivity.finish();
    }
}
