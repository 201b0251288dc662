/*
 * Click handler that closes the user detail screen by finishing UserDetailActivity.
 */
package com.zenvolio.app.ui;

import android.view.View;

/**
 * 关闭按钮监听器
 */
final class UserDetailCloseListener implements View.OnClickListener {

    final UserDetailActivity activity;

    UserDetailCloseListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
