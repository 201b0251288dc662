/*
 * Receives an async avatar load and, through the holder's ListView, looks up the view tagged with
 * the string given at creation; the drawable is set only if some view still carries that tag,
 * otherwise it is dropped.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;

final class ForumAvatarCallback implements ImageCallback {
    final ForumItemViewHolder holder;
    final String tag;

    ForumAvatarCallback(ForumItemViewHolder holder, String tag) {
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        ImageView imageViewByTag = (ImageView) holder.listView.findViewWithTag(tag);
        if (imageViewByTag != null) {
            imageViewByTag.setImageDrawable(imageDrawable);
        }
    }
}
