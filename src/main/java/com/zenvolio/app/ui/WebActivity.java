/*
 * Shows a web page whose title and URL come from intent extras, with JavaScript enabled and, on
 * newer systems, WebJavascript exposed to pages as zenvolio. If no network is available it toasts
 * and closes instead of loading. Otherwise WebUrlClient and WebProgressClient are attached to the
 * view.
 */
package com.zenvolio.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class WebActivity extends BaseActivity {

    ImageButton backButton = null;

    TextView titleView = null;

    View rightButton = null;

    String title = null;

    String url = null;

    private WebView webView;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new WebCloseListener(this));
        rightButton = findViewById(R.id.actionbar_right);
        // The right action-bar button may be absent from this layout, hence the null check, and it
        // is hidden when present.
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webView = (WebView) findViewById(R.id.webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // 低于4.2的系统可经接口反射调用任意方法，不开放接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new WebJavascript(this), "zenvolio");
        }
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // An empty title keeps whatever the layout's title view already shows.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // 检测网络情况
        if (!DeviceInfo.isNetworkAvailable(this)) {
            // Closing here means no URL is loaded and the WebView clients are never attached.
            ViewUtil.showToast(this, R.string.network_error);
            this.finish();
        } else {
            webView.loadUrl(url);
            webView.setWebViewClient(new WebUrlClient(this));
            webView.setWebChromeClient(new WebProgressClient(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TCAgent's resume and pause calls are paired across onResume and onPause.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
