/*
 * Click handler that closes the area province screen by calling finish on the activity it was
 * given.
 */
package com.zenvolio.app.ui;

import android.view.View;

/**
 * 关闭按钮
 */
final class AreaCloseListener implements View.OnClickListener {

    final AreaProvinceActivity activity;

    AreaCloseListener(AreaProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
