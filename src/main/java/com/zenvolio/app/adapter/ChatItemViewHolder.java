/*
 * Caches the child views of one chat row so the adapter can fill them without repeated lookups;
 * the package constructor ignores its byte argument and only records the owning adapter.
 */
package com.zenvolio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for ChatListAdapter.
 */
final class ChatItemViewHolder {
    public ImageView avatar;
    public TextView nickname;
    public ImageView newIndicator;
    public TextView content;
    public TextView newCount;
    public TextView time;
    final ChatListAdapter owner;

    private ChatItemViewHolder(ChatListAdapter owner) {
        super();
        this.owner = owner;
    }

    ChatItemViewHolder(ChatListAdapter owner, byte unused) {
        this(owner);
    }
}
