package com.zenvolio.app.ui;

import android.view.View;

/**
 * 关闭按钮的点击对象
 */
final class WebCloseListener implements View.OnClickListener {

    final WebActivity activity;

    WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only finishes the activity; page history is not walked back.
        activity.finish();
    }
}
