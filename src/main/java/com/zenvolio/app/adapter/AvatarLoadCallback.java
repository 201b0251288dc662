package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;

/**
 * The target row is found by tag instead of holding an ImageView. The image is applied only if a
 * view tagged with the loaded URL is still in the list, and otherwise it is dropped.
 */
final class AvatarLoadCallback implements ImageCallback {
    final FriendRequestAdapter adapter;

    AvatarLoadCallback(FriendRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, String imageUrl) {
        ImageView imageViewByTag = (ImageView) adapter.listView.findViewWithTag(imageUrl);
        if (imageViewByTag != null) {
            imageViewByTag.setImageDrawable(drawable);
        }
    }
}
