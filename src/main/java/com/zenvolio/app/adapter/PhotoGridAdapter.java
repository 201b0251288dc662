/*
 * Backs a photo grid of square cells sized from the screen width. When showAddButton is set,
 * notifyDataSetChanged keeps an upload tile, a PhotoEntity with id 0, at the end of the list and
 * trims the list around maxCount, while addPhoto and replacePhoto insert real photos before that
 * tile. Cells load thumbnails asynchronously: the ImageView is tagged with a hash of photo id and
 * URL, and PhotoLoadCallback finds it by that tag in gridView before drawing.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.widget.PhotoGridView;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.honey.R;
import com.zenvolio.util.HashUtils;
import com.zenvolio.util.StringUtils;

import java.util.LinkedList;

/**
 * 照片网格的Adapter
 */
public final class PhotoGridAdapter extends BaseAdapter {
    /**
     * context对象
     */
    private Context context = null;

    /**
     * 用于加载数据
     */
    private LayoutInflater inflater = null;

    /**
     * 照片列表
     */
    private LinkedList<PhotoEntity> photos = null;

    /**
     * Defaults only; the constructor replaces both with the computed cell size.
     */
    int itemWidth = 50;
    int itemHeight = 50;
    /**
     * notifyDataSetChanged drops the last item when the list grows past this count and adds no
     * upload tile once it is reached.
     */
    private int maxCount = 8;

    PhotoGridView gridView;

    private boolean showAddButton = false;

    /**
     * @param context 上下文，初始化对象
     */
    public PhotoGridAdapter(Context context, PhotoGridView gridView, boolean showAddButton) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photos = new LinkedList<PhotoEntity>();
        this.gridView = gridView;
        // Example: a 1080-pixel screen gives (1080 - 40) / 4 = 260 pixels per side.
        this.itemWidth = (DeviceInfo.getScreenWidth(context) - 40) / 4;
        this.itemHeight = this.itemWidth;
        this.showAddButton = showAddButton;
        // Calling this here puts the upload tile into the empty list straight away when
        // showAddButton is set.
        this.notifyDataSetChanged();
    }

    /**
     * 清空照片
     */
    public final void clear() {
        if (this.photos != null) {
            this.photos.clear();

            this.notifyDataSetChanged();
        }
    }

    /**
     * 添加照片
     */
    public final void addPhoto(final PhotoEntity photo) {
        if (this.photos == null) {
            this.photos = new LinkedList<PhotoEntity>();
        }

        // Real photos go before the upload tile, so it stays last. An empty list, or a grid
        // without the upload tile, gets the photo appended.
        if (showAddButton && photo.id > 0 && photos.size() > 0 && photos.getLast().id == 0){
            // Example: with [p1, tile], adding p2 gives [p1, p2, tile].
            photos.add(photos.size() - 1, photo);
        }else{
            photos.add(photo);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 替换照片，未找到时添加
     */
    public final void replacePhoto(PhotoEntity photo, PhotoEntity newPhoto) {
        int i = 0;
        boolean replace = false;

        if (photo != null) {
            for (PhotoEntity p : photos) {
                if (p.equals(photo) || p.id == photo.id) {
                    this.photos.set(i, newPhoto);
                    replace = true;
                    break;
                }

                i++;
            }
        }

        // When nothing matched, the photo is added as addPhoto does (before the upload tile) only
        // while the list is below maxCount.
        if (!replace && photos.size() < this.maxCount) {
            addPhoto(newPhoto);
        }

        this.notifyDataSetChanged();
    }

    /**
     * 删除照片
     */
    public final void removePhoto(final PhotoEntity photo) {
        if (this.photos != null) {
            this.photos.remove(photo);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    @Override
    public final Object getItem(final int location) {
        return this.photos == null ? null : photos.get(location);
    }

    @Override
    public final long getItemId(final int location) {
        return location;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        ImageView imageView = null;
        // New cells get fixed square layout params, scaling and padding once; recycled cells keep
        // them.
        if (convertView == null) {
            imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        final PhotoEntity photo = this.photos.get(position);

        // Resets to the default image and drops the old tag first, since a recycled cell may
        // still show another photo, or have its load pending, while this one loads.
        imageView.setImageResource(R.drawable.img_avatar);
        imageView.setTag(null);

        // The id 0 item is the upload tile and shows the upload icon without loading; a photo with
        // an empty thumburl keeps the default image and no tag.
        if (photo.id == 0) {
            imageView.setImageResource(R.drawable.img_upload);
        } else if (!StringUtils.isEmpty(photo.thumburl)) {
            final String webUrl = photo.thumburl;
            // Example: photo 5 with URL u gets "img" plus the MD5 hash of "5_u".
            final String imgTag = "img" + HashUtils.hash(photo.id + "_" + webUrl, "MD5");
            imageView.setTag(imgTag);
            ImageLoader.loadImage(this.context, webUrl, new PhotoLoadCallback(this, imgTag));
        }

        return imageView;
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    @Override
    public final void notifyDataSetChanged(){
        // Without the upload tile the list is left as it is.
        if (this.showAddButton) {
            // Example with maxCount 8: seven photos and the tile, plus an added photo, make nine,
            // so the tile at the end is removed and eight photos remain with no tile.
            if (this.photos.size() > this.maxCount) {
                this.photos.removeLast();
            }

            if (this.photos.size() != this.maxCount) {
                // 最后一条是否是upload
                PhotoEntity last = null;

                if (this.photos.size() > 0) {
                    last = this.photos.getLast();
                }

                // Example: removing one of eight photos leaves seven, none of them the tile, so a
                // tile is appended again.
                if (last == null || last.id != 0) {
                    PhotoEntity photo = new PhotoEntity();
                    photo.id = 0;
                    photo.thumburl = "";
                    photo.thumbwidth = 0;
                    photo.thumbheight = 0;
                    photo.url = "";
                    photo.width = 0;
                    photo.height = 0;
                    photo.fileid = 0;

                    this.photos.addLast(photo);
                }
            }
        }

        super.notifyDataSetChanged();
    }
}
