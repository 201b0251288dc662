/*
 * Keeps links to the host of activity.url inside the WebView and hands every other link, including
 * one with no host, to an outside app through ACTION_VIEW.
 */
package com.zenvolio.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
        // 本站链接在当前页面内加载，其他网站的页面拿不到页面接口，交给浏览器打开
        Uri link = Uri.parse(url);
        if (link.getHost() == null || !link.getHost().equals(Uri.parse(activity.url).getHost())) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
