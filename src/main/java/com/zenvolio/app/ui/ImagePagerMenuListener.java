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
        this.imagePagerActivity.updateLockTitle();
        // Returning true marks the menu click as consumed, after the action and updateLockTitle have
        // run.
        return true;
    }
}
