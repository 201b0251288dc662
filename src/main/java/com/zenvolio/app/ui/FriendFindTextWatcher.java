/*
 * Keeps the search button enabled only while the search input holds text, re-checking on each text
 * change.
 */
package com.zenvolio.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class FriendFindTextWatcher implements TextWatcher {
    final FriendFindActivity friendFindActivity;

    public FriendFindTextWatcher(FriendFindActivity activity) {
        this.friendFindActivity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // The check reads searchInput itself rather than the text argument, and a null input also
        // disables the button, so deleting the last character turns search off.
        if ((this.friendFindActivity.searchInput == null) || (this.friendFindActivity.searchInput.length() == 0)) {
            this.friendFindActivity.searchButton.setEnabled(false);
        } else {
            this.friendFindActivity.searchButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
