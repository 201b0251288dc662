/*
 * Applies a loaded image as the background of whichever view in the adapter's list still carries
 * the tag this callback was created with.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenvolio.atils.ImageCallback;
import com.zenvolio.atils.ViewUtil;

final class BackgroundLoadCallback implements ImageCallback {
    final MsgAdapter adapter;
    final String tag;

    BackgroundLoadCallback(MsgAdapter adapter, String tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onImageLoaded(final Drawable imageDrawable, final String imageUrl) {
        View v = this.adapter.listView.findViewWithTag(this.tag);

        // No view found means the row was recycled under another tag or scrolled away, so the
        // image is dropped.
        if (v != null) {
            ViewUtil.setBackground(v, imageDrawable);
        }
    }
}
