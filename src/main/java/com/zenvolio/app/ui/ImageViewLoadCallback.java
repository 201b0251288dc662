/*
 * When the image for ImageViewActivity finishes loading, it is set on the activity's photoView and
 * the progress dialog is dismissed. The url argument is not used.
 */
package com.zenvolio.app.ui;

import android.graphics.drawable.Drawable;

import com.zenvolio.atils.ImageCallback;
import com.zenvolio.atils.ViewUtil;

final class ImageViewLoadCallback implements ImageCallback {
    final ImageViewActivity imageViewActivity;

    ImageViewLoadCallback(ImageViewActivity activity) {
        this.imageViewActivity = activity;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, String imageUrl) {
        this.imageViewActivity.photoView.setImageDrawable(drawable);
        ViewUtil.dismissProgress();
    }
}
