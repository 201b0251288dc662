/*
 * Caches the avatar, sex icon and text views of one friend row, and records the adapter that
 * created it.
 */
package com.zenvolio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one friend row, stored in the row's tag.
 */
final class FriendViewHolder {
    public ImageView avatar;
    public ImageView sex;
    public TextView nickname;
    public TextView sign;
    public TextView role;
    final FriendListAdapter adapter;

    FriendViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
