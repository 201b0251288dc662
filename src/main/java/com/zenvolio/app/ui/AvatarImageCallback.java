/*
 * Image-load callback that puts the loaded drawable into the user detail screen's avatar view; the
 * url argument is not used.
 */
package com.zenvolio.app.ui;

import android.graphics.drawable.Drawable;

import com.zenvolio.atils.ImageCallback;

/**
 * 加载完毕后显示用户头像图像的回调函数
 */
final class AvatarImageCallback implements ImageCallback {

    final UserDetailActivity activity;

    AvatarImageCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Drawable image, String url) {
        activity.imgAvatar.setImageDrawable(image);
    }
}
