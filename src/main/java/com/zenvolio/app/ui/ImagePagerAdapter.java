/*
 * Pager adapter for ImagePagerActivity that gives each page a new PhotoView. The thumbnail is
 * shown at once if present, and the full image is loaded through ImageLoader with an
 * ImagePagerImageCallback that sets it on the same view. The view itself serves as the page's key
 * object.
 */
package com.zenvolio.app.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.widget.ImageViewItem;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.util.StringUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

final class ImagePagerAdapter extends PagerAdapter {
    private Context context = null;
    private List<ImageViewItem> items = null;
    final ImagePagerActivity imagePagerActivity;

    public ImagePagerAdapter(ImagePagerActivity activity, Context context, List<ImageViewItem> items)
    {
        this.imagePagerActivity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the PhotoView returned by instantiateItem, so removing it as a View drops
        // that page.
        container.removeView((View)object);
    }

    @Override
    public final int getCount() {
        // A null items list yields zero pages, so the pager never asks instantiateItem for one.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
	public final Object instantiateItem(ViewGroup container, int position)
    {
        PhotoView photoView = new PhotoView(container.getContext());
        ImageViewItem item = this.items.get(position);
        if (!StringUtils.isEmpty(item.thumburl)) {
            ImageLoader.displayImage(this.context, photoView, item.thumburl);
        }

        if (!StringUtils.isEmpty(item.imgurl)) {
            // The shared loading bar is hidden again by ImagePagerImageCallback.
            this.imagePagerActivity.loadingBar.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this.context, item.imgurl, new ImagePagerImageCallback(this, photoView));
        }

        // An item with neither URL still adds a blank view.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return photoView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // An identity comparison is enough because instantiateItem returns the added view itself
        // as the key.
        return view == object;
    }
}
