/*
 * Draws a loaded thumbnail, scaled to the adapter's cell size, into the grid cell that still
 * carries its tag; a cell recycled under another tag or gone from the grid gets nothing.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;
import com.zenvolio.atils.ImageLoader;

final class PhotoLoadCallback implements ImageCallback {
    final PhotoGridAdapter adapter;
    final String tag;

    PhotoLoadCallback(PhotoGridAdapter adapter, String tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onImageLoaded(final Drawable imageDrawable, final String imageUrl) {
        ImageView imageView = (ImageView) this.adapter.gridView.findViewWithTag(this.tag);

        if (imageView != null) {
            imageView.setImageDrawable(ImageLoader.scaleDrawable(imageDrawable, this.adapter.itemWidth, this.adapter.itemHeight));
        }
    }
}
