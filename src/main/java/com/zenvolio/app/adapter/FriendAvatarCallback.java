/*
 * Applies a downloaded avatar to whichever view in the adapter's ListView is tagged with the
 * loaded URL; if no row still carries that URL the drawable is discarded.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;

final class FriendAvatarCallback implements ImageCallback {
    final FriendListAdapter adapter;

    FriendAvatarCallback(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        ImageView imageViewByTag = (ImageView) adapter.listView
                .findViewWithTag(imageUrl);
        if (imageViewByTag != null) {
            imageViewByTag.setImageDrawable(imageDrawable);
        }
    }
}
