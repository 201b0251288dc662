/*
 * Static image helpers for decoding from a content Uri, wrapping and rescaling bitmaps, reading
 * whole files into byte arrays, probing image size and starting asynchronous loads. displayImage
 * tags the view with its URL and calls loadImage. loadImage posts a LoadTask on a DecodeHandler.
 * The task either sends file or cache bytes back to that handler or fetches over the network
 * through the shared httpClient, which LoadTask creates on first use.
 */
package com.zenvolio.atils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.zenvolio.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageLoader {
    public static final String TAG = ImageLoader.class.getName();

    /**
     * Stays null until the first LoadTask that needs the network creates and configures it. Later
     * network loads reuse it.
     */
    static com.loopj.android.http.AsyncHttpClient httpClient = null;

    //生成默认图片（颜色固定为 0x99CCCCCC，color 参数不参与）
    public static Bitmap createPlaceholder(int color, int width, int height) {
        // Filtered scaling of a 1x1 bitmap yields a uniform fill at the requested size; for
        // example, 100x50 gives a 100x50 bitmap of that one color.
        final Bitmap bitmap = Bitmap.createBitmap(new int[]{0x99CCCCCC}, 1, 1,
                Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }


    /**
     * 根据图片文件的Uri获取Bitmap对象
     *
     * @param uri 图片文件的uri
     * @return 图片的Bitmap对象
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        // If opening the Uri throws an IOException, the method returns null. decodeStream also
        // returns null when the data cannot be decoded.
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 将bitmap转化为drawable
     */
    public static Drawable toDrawable(Resources res, Bitmap bitmap) {
        return new BitmapDrawable(res, bitmap);
    }


    /**
     * Resizes an image to the specified dimensions.
     *
     * @param image   图片的Drawable对象
     * @param dstWidth  目标宽度
     * @param dstHeight 目标高度
     * @return 大小调整后的图片Drawable对象
     */
    public static Drawable scaleDrawable(Drawable image, int dstWidth, int dstHeight) {
        int originWidth = image.getIntrinsicWidth();
        int originHeight = image.getIntrinsicHeight();

        // Create an empty bitmap that has the specified dimensions.
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        // The intermediate bitmap keeps the drawable's intrinsic size, so the drawable must report
        // a positive width and height. An opaque drawable uses RGB_565 to save memory; any other
        // uses ARGB_8888 to keep alpha.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                image.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        // Resize the bitmap.
        Canvas canvas = new Canvas(bitmap);
        image.setBounds(0, 0, width, height);
        image.draw(canvas);
        Matrix matrix = new Matrix();
        // The factors map source size to target size; for example, 200x100 to 100x100 gives 0.5
        // and 1.0. The filtered createBitmap then applies them to the whole source.
        float factorX = (float) dstWidth / originWidth;
        float factorY = (float) dstHeight / originHeight;
        matrix.postScale(factorX, factorY);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);

        // With null Resources the result takes no display density from the device.
        return new BitmapDrawable(null, result);
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            // The tag records which URL this view last requested.
            imageView.setTag(url);
            // Empty URLs return without touching the view. Any exception is logged with only its
            // message.
            loadImage(context, url, new ImageViewCallback(imageView));
        } catch (Exception e) {
            Log.e("ImageAtil", e.getMessage());
        }
    }

    public static void loadImage(Context context, String url, ImageCallback callback) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }

            // The handler binds to the calling thread's Looper, so both the LoadTask and the
            // decode run on that thread. That thread must therefore have a Looper, such as the
            // main thread.
            final Handler handler = new DecodeHandler(callback, url);
            handler.post(new LoadTask(url, handler, context, callback));

        } catch (Exception e) {
            Log.e(TAG, "加载图片出错", e);
        }
    }

    public static byte[] readFileBytes(String fileName) {
        FileInputStream fis = null;
        try {
            // Returns null for an empty name, a missing file or any read error. The finally block
            // closes the stream in every case.
            if (StringUtils.isEmpty(fileName))
                return null;

            File file = new File(fileName);
            if (!file.exists())
                return null;

            fis = new FileInputStream(file);
            // Copies the file in 1024-byte chunks until read returns -1, so the whole file ends up
            // in memory.
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();

        } catch (Exception e) {
            Log.e("ReadFile_ERROR", "缓存异常");
            return null;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size and MIME fields are filled and no pixels are allocated. If the file cannot
        // be decoded, outWidth stays -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
