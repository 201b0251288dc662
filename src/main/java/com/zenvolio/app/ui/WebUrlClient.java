package com.zenvolio.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 跳转监听器
 */
final class WebUrlClient extends WebViewClient {

    final WebActivity activity;

    WebUrlClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 在当前页面内加载
        view.loadUrl(url);
        // Returning true after loadUrl keeps navigation inside this WebView.
        return true;
    }
}
