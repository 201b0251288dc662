/*
 * Opens the service agreement from the register screen and checks the web page around it: the
 * title and loaded URL, and both methods of the zenvolio JavaScript bridge. downapk queues a
 * download to the given file name, and openurl starts an intent with no set component. The
 * WebViewClient opens links to other hosts in the browser and loads same-host links in place. The
 * progress bar shows while loading and hides at 100.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TermsPageTest {
    @Test
    public void agreementLinkOpensTermsPage() {
        Robolectric.buildActivity(AppStartActivity.class).setup();
        TestUtil.next(LoginActivity.class).findViewById(R.id.txt_register_account).performClick();
        TestUtil.next(RegisterActivity.class).findViewById(R.id.txt_agreement).performClick();
        // TestUtil.next follows the intents started by the two clicks above, start screen to login
        // to register to web.
        WebActivity web = TestUtil.next(WebActivity.class);
        assertEquals("用户服务协议", ((TextView) web.findViewById(R.id.actionbar_title)).getText().toString());
        WebView webView = web.findViewById(R.id.webview_content);
        ShadowWebView shadow = shadowOf(webView);
        // The shadow records the URL the page loaded, so this reads what WebActivity asked for.
        assertEquals("http://app.example/api/page/terms", shadow.getLastLoadedUrl());
        ((WebJavascript) shadow.getJavascriptInterface("zenvolio"))
                .downapk("http://app.example/files/app-1.1.apk", "honey-1.1.apk");
        DownloadManager downloads = web.getSystemService(DownloadManager.class);
        // The download manager shadow keeps the queued request, and its destination path must end
        // with the name passed to downapk.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("/honey-1.1.apk"));
        // openurl falls back to the default browser where the stock one is missing
        ((WebJavascript) shadow.getJavascriptInterface("zenvolio")).openurl("http://app.example/files/app-1.1.apk");
        Intent browse = shadowOf(web).getNextStartedActivity();
        // Joining the data string and component into one string checks both at once, and a null
        // component means an implicit view intent that any browser can handle.
        assertEquals("http://app.example/files/app-1.1.apk " + null, browse.getDataString() + " " + browse.getComponent());

        // a link to another site, which must not reach the page's bridge, opens in the browser instead
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.test/page");
        // The loaded URL stays the terms page, so the other host was not loaded in the WebView and
        // went out as a view intent.
        assertEquals("http://app.example/api/page/terms", shadow.getLastLoadedUrl());
        assertEquals("http://other.test/page", shadowOf(web).getNextStartedActivity().getDataString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://app.example/api/page/about");
        // A link on the same host is loaded in place and becomes the last loaded URL.
        assertEquals("http://app.example/api/page/about", shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onProgressChanged(webView, 0);
        // Driving the chrome client by hand: progress 0 must show the bar and 100 must hide it.
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, web.progressBar.getVisibility());
    }
}
