/*
 * Replaces the placeholder picture of an image message once its thumbnail loads: it finds the
 * TextView still tagged for that message and URL, scales the bitmap to the size MsgAdapter
 * computed, and spans it over the whole text as an ImageSpan.
 */
package com.zenvolio.app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenvolio.atils.ImageCallback;

final class ThumbSpanLoadCallback implements ImageCallback {
    final MsgAdapter adapter;
    final String tag;
    final int targetWidth;
    final int targetHeight;

    ThumbSpanLoadCallback(MsgAdapter adapter, String tag, int targetWidth, int targetHeight){
        this.adapter = adapter;
        this.tag = tag;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onImageLoaded(final Drawable imageDrawable, final String imageUrl) {
        TextView v = (TextView) this.adapter.listView.findViewWithTag(this.tag);
        
        if (v != null){
        	SpannableString spannableString = new SpannableString(v.getText());
    		// The drawable has to be a BitmapDrawable for this cast to hold.
    		Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
    		// Scaling to the placeholder's width and height keeps the row at the size it had while
    		// loading.
    		bitmap = Bitmap.createScaledBitmap(bitmap, this.targetWidth, this.targetHeight, true);
    		ImageSpan span = new ImageSpan(this.adapter.context, bitmap);
    		spannableString.setSpan(span, 0, v.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    		v.setText(spannableString);
        }
    }
}
