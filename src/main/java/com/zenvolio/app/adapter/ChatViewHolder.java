/*
 * Holds the avatar, nickname, sex, role and age views of one FriendListAdapter row; the
 * package-visible constructor only forwards to the private one.
 */
package com.zenvolio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder {
    public ImageView avatar;
    public TextView nickname;
    public ImageView sex;
    public TextView role;
    public TextView age;
    final FriendListAdapter owner;

    private ChatViewHolder(FriendListAdapter owner) {
        super();
        this.owner = owner;
    }

    ChatViewHolder(FriendListAdapter owner, byte unused) {
        this(owner);
    }
}
