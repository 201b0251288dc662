/*
 * One test runs ImageLoader.displayImage on the same ImageView through a local file, a URL served
 * by TestUtil.Phone, a URL found only in CacheUtil, and a URL that fails. The PNGs are 10, 20 and
 * 30 pixels wide, so the drawn width shows which source was used.
 */
package com.zenvolio.atils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.util.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void loadsFileElseCacheElseNetworkAndKeepsTheViewOnABrokenUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        File local = new File(context.getFilesDir(), "local.png");
        Files.write(local.toPath(), TestUtil.png(10, 10));
        assertEquals(10, show(view, local.getPath()).getIntrinsicWidth());

        TestUtil.Phone phone = new TestUtil.Phone("上传者");
        byte[] served = TestUtil.png(20, 10);
        // The upload yields a file id, and the save call's JSON data.url is the address to load.
        String url = phone.call("http://app.example/api/photo/save", "fileid=" + phone.upload(served))
                .optJSONObject("data").optString("url");
        assertEquals(20, show(view, url).getIntrinsicWidth());
        // The fetched bytes are expected in the cache under "img_" plus the MD5 of the URL,
        // identical to what was served.
        assertArrayEquals(served, CacheUtil.loadBytes(context, "img_" + HashUtils.hash(url, "MD5")));

        String cachedOnly = "http://app.example/files/cached-only.png"; // the stand-in has no such file
        // Writing under the same key form puts a 30-wide image in the cache that no server copy
        // could have produced.
        CacheUtil.saveBytes(context, "img_" + HashUtils.hash(cachedOnly, "MD5"), TestUtil.png(30, 10));
        Drawable shown = show(view, cachedOnly);
        assertEquals(30, shown.getIntrinsicWidth());

        ImageLoader.displayImage(context, view, "http://app.example/files/missing.png");
        long end = System.currentTimeMillis() + 1500;
        // Waits a fixed 1.5 s, as there is no drawable change to wait for.
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
        // The very same Drawable instance must remain, so a failed load leaves the view untouched.
        assertSame(shown, view.getDrawable());
    }

    /**
     * Waits for a different Drawable object than before, so each load must set a new instance;
     * otherwise it keeps waiting as long as TestUtil.waitFor allows.
     */
    static Drawable show(ImageView view, String url) {
        Drawable before = view.getDrawable();
        ImageLoader.displayImage(view.getContext(), view, url);
        TestUtil.waitFor(() -> view.getDrawable() != before);
        return view.getDrawable();
    }
}
