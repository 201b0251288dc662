package com.zenvolio.app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class FriendFindSearchKeyListener implements View.OnKeyListener {
    final FriendFindActivity friendFindActivity;

    public FriendFindSearchKeyListener(FriendFindActivity activity) {
        this.friendFindActivity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter in the search box starts a fresh search through
        // loadUsers(true), once per press: on its key-down, not again on its key-up.
        if ((v.getId() == this.friendFindActivity.searchInput.getId()) && (keyCode == KeyEvent.KEYCODE_ENTER)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.friendFindActivity.loadUsers(true);
        }
        // Returning false leaves the key event to the default handling.
        return false;
    }
}
