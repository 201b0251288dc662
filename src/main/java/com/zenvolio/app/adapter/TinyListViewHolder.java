/*
 * Caches a tiny-list row's three views, plus the adapter whose context avatar loads use, for reuse
 * across getView calls.
 */
package com.zenvolio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TinyListViewHolder {
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView titleView;
    final ForumTinyListAdapter adapter;

    TinyListViewHolder(ForumTinyListAdapter adapter) {
        this.adapter = adapter;
    }
}
