package com.zenvolio.app.ui;

import android.view.MenuItem;

final class ImagePagerMenuListener implements MenuItem.OnMenuItemClickListener {
    final ImagePagerActivity imagePagerActivity;

    ImagePagerMenuListener(ImagePagerActivity activity) {
        this.imagePagerActivity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ImagePagerActivity.toggleLock(this.imagePagerActivity);
        this.imagePagerActivity.checkLogin();
        // Returning true marks the menu click as consumed, after the action and checkLogin have
        // run.
        return true;
    }
}
