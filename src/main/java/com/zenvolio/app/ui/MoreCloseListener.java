/*
 * Click listener that closes MoreActivity by calling finish on it, whatever view was clicked.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class MoreCloseListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    MoreCloseListener(MoreActivity activity) {
        this.moreActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.moreActivity.finish();
    }
}
