/*
 * Drives WebActivity's progress bar from the page's load progress: shown at 0, updated on each
 * change and hidden at 100.
 */
package com.zenvolio.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvolio.util.StringUtils;

/**
 * 跳转进度的监听器
 */
final class WebProgressClient extends WebChromeClient {

    final WebActivity activity;

    WebProgressClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 0) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.postInvalidate();
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
            // At 100 the page's own title fills the title view, but only when the activity was
            // given no title of its own.
            if (StringUtils.isEmpty(activity.title)) {
                activity.titleView.setText(view.getTitle());
            }
        }
    }
}
