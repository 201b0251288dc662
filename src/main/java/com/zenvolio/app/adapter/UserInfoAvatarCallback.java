/*
 * Sets a loaded image directly on the owner's avatar field as it stands at delivery, with no tag
 * check.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;

import com.zenvolio.atils.ImageCallback;

final class UserInfoAvatarCallback implements ImageCallback {

	final UserInfoView owner;

	UserInfoAvatarCallback(UserInfoView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onImageLoaded(Drawable image, String url) {
		owner.avatar.setImageDrawable(image);
	}
}
