/*
 * Caches the views of one friend request row together with that row's AcceptClickListener. A
 * recycled row can then be rebound without findViewById and its listener retargeted by position.
 */
package com.zenvolio.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendRequestViewHolder {
    public ImageView avatar;
    public TextView nickname;
    public ImageView sex;
    public TextView content;
    public Button acceptButton;
    public TextView resultText;
    public AcceptClickListener acceptListener;
    final FriendRequestAdapter owner;

    private FriendRequestViewHolder(FriendRequestAdapter owner) {
        super();
        this.owner = owner;
    }

    FriendRequestViewHolder(FriendRequestAdapter owner, byte unused) {
        this(owner);
    }
}
