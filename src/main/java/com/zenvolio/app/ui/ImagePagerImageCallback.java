/*
 * Receives the full-size image for one pager page, shows it on that page's PhotoView and hides the
 * activity's loading bar.
 */
package com.zenvolio.app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenvolio.atils.ImageCallback;

import uk.co.senab.photoview.PhotoView;

final class ImagePagerImageCallback implements ImageCallback
{
	final PhotoView view;
	final ImagePagerAdapter adapter;
	
    ImagePagerImageCallback(ImagePagerAdapter adapter, PhotoView photoView)
    {
    	this.adapter = adapter;
        this.view = photoView;
    }

    @Override
    public final void onImageLoaded(Drawable d, String url)
    {
        // The drawable replaces any thumbnail the adapter had already displayed on this view.
        this.view.setImageDrawable(d);
        
        // The bar is shared by all pages, so any page finishing hides it.
        adapter.imagePagerActivity.loadingBar.setVisibility(View.GONE);
    }
}
