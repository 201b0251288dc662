/*
 * Object whose annotated methods a page in WebActivity can call from script: downapk queues a file
 * download through the system DownloadManager, and openurl opens a link in a browser. Both use the
 * activity and catch every exception, printing the stack trace, so the page gets no error back.
 * The class keeps only the activity reference, and each call stands alone.
 */
package com.zenvolio.app.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class WebJavascript {
    final WebActivity activity;

    public WebJavascript(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * 下载安装包
     * 
     * @param url
     */
    @JavascriptInterface
    public void downapk(String url, String filename) {
        try {
            Context context = activity.context;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Downloads may use mobile data as well as Wi-Fi.
            int networkType = DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI;
            request.setAllowedNetworkTypes(networkType);
            // The download is kept out of the system downloads list.
            request.setVisibleInDownloadsUi(false);
            // Saved under the app's external files directory with the name the page supplies; the
            // null type puts it at that directory's root.
            request.setDestinationInExternalFilesDir(context, null, filename);
            downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开浏览器
     * 
     * @param url
     */
    @JavascriptInterface
    public void openurl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pins the stock browser component first; the check below falls back when no activity
            // resolves for it.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                intent.setComponent(null); // 没有自带浏览器时用默认浏览器打开
            }
            // Any failure here, including no handler for the URL, is caught and only printed.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
