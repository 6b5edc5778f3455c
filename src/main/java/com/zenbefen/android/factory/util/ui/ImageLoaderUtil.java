package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into ImageViews: the placeholder at once, then the image downloaded on a pool
 * thread, set on the main thread if the ImageView still wants that URL. Call from the main thread.
 */
public class ImageLoaderUtil {

    public static final int loading_50 = R.drawable.loading_50;
    public static final int loading_400 = R.drawable.loading_400;
    public static final int default_avatar = R.drawable.default_avatar;

    /** The URL each ImageView waits for. */
    private static final Map<ImageView, String> WANTED = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, loading_50, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        loadingImg(context, url, imageView, placeholder, 0, 0);
    }

    /** width and height (px) are not used: the server's images are small. */
    public static void loadingImg(Context context, final String url, final ImageView imageView, int placeholder,
                                  int width, int height) {
        cancel(imageView);
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(placeholder);
        if (url == null || !url.startsWith("http")) {
            return;
        }
        WANTED.put(imageView, url);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.w("ImageLoaderUtil", url + ": " + e);
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (WANTED.remove(imageView, url)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Forgets what imageView waits for, so a download still running is not set on it. */
    static void cancel(ImageView imageView) {
        WANTED.remove(imageView);
    }
}
