/*
 * Shows one zoomable photo from URLs in the launch intent. The thumbnail, when given, is displayed
 * at once. The full image, when given, is loaded behind a progress message and handed to
 * ImageViewLoadCallback. Either URL may be missing, and an empty or absent one is skipped.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;

import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity extends BaseLoginActivity {

    PhotoView photoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        photoView = (PhotoView) findViewById(R.id.iv_photo);
        String thumburl = getIntent().getStringExtra("thumburl");
        String imgurl = getIntent().getStringExtra("imgurl");
        if (!StringUtils.isEmpty(thumburl)) {
            ImageLoader.displayImage(context, photoView, thumburl);
        }
        if (!StringUtils.isEmpty(imgurl)) {
            ViewUtil.showProgress(context, "正在加载...");
            ImageLoader.loadImage(context, imgurl, new ImageViewLoadCallback(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

}
