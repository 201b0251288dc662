/*
 * Groups an item's author header views and binds an avatar into them. The avatar is either an
 * anonymous image or a default that an asynchronous load may later replace.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

public class UserInfoView {
	
	public Context context;
	public ImageView avatar;
	public TextView nickname;
	public TextView role;
	public ImageView sex;
	public TextView age;
	public TextView constellation;
	public TextView area;

	public UserInfoView(Context context) {
		this.context = context;
	}
	
	/**
	 * When anonym is true, user is never read and may be null. Otherwise user must be non-null,
	 * and no load starts for an empty avatar URL.
	 */
	public void bindUser(FriendUserEntity user, int artid, boolean anonym) {
		if (anonym) {
			avatar.setImageResource(R.drawable.img_anonym);
		} else {
			avatar.setImageResource(R.drawable.img_avatar);
			if (!StringUtils.isEmpty(user.getAvatarUrl())) {
				String url = user.getAvatarUrl();
				ImageLoader.loadImage(context, url, new UserInfoAvatarCallback(this));
			}
		}
	}
}
