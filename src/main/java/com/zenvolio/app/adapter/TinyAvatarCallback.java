package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;

import com.zenvolio.atils.ImageCallback;

/**
 * Keeps the row holder and writes the loaded drawable into its avatar view while the view is still
 * tagged with the loaded URL.
 */
final class TinyAvatarCallback implements ImageCallback {
    final TinyListViewHolder holder;

    TinyAvatarCallback(TinyListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        if (imageUrl.equals(holder.avatarView.getTag())) {
            holder.avatarView.setImageDrawable(imageDrawable);
        }
    }
}
