/*
 * Delivers a loaded avatar to the message list. It keeps the adapter and the tag of the ImageView
 * that asked for the image, and on completion it sets the drawable only if a view with that tag
 * can still be found.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;

final class MsgAvatarCallback implements ImageCallback {
    final MsgAdapter adapter;
    final String tag;

    MsgAvatarCallback(MsgAdapter adapter, String tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onImageLoaded(final Drawable imageDrawable, final String imageUrl) {
        // Looks the view up by tag when loading ends. No match means the row was rebound or
        // scrolled away, and the image is dropped.
        ImageView v = (ImageView) this.adapter.listView.findViewWithTag(this.tag);
        
        if (v != null)
            v.setImageDrawable(imageDrawable);
    }
}
