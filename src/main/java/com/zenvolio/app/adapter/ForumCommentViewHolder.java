/*
 * Holds the author views shared by comment rows, plus the owning adapter, which image callbacks
 * use to reach the list view.
 */
package com.zenvolio.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.honey.R;

class ForumCommentViewHolder {

	public TextView nickname;
	public ImageView avatar;
	public TextView role;
	public ImageView sex;
	final ForumCommentListAdapter owner;

	ForumCommentViewHolder(ForumCommentListAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Both branches reset the nickname text and the default avatar. The flag only switches role
	 * and sex between INVISIBLE and VISIBLE.
	 */
	public final void setAnonymous(boolean anonym) {
		if (anonym) {
			this.nickname.setText("匿名");
			this.avatar.setImageResource(R.drawable.img_avatar);
			this.role.setVisibility(View.INVISIBLE);
			this.sex.setVisibility(View.INVISIBLE);
		} else {
			this.nickname.setText("匿名");
			this.avatar.setImageResource(R.drawable.img_avatar);
			this.role.setVisibility(View.VISIBLE);
			this.sex.setVisibility(View.VISIBLE);
		}
	}
}
