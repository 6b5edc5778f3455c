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

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads images into ImageViews: the placeholder is shown at once, the image is downloaded on a
 * background thread and set on the main thread if the ImageView still wants that URL (a later
 * call for the same view, or ThemeUtil.setImageResource, replaces the wish). Decoded images are
 * kept in a small in-memory cache. Call from the main thread.
 */
public class ImageLoaderUtil {

    private static final String TAG = "ImageLoaderUtil";

    /** Placeholder drawables. */
    public static final int loading_50 = R.drawable.loading_50;
    public static final int loading_400 = R.drawable.loading_400;
    public static final int default_avatar = R.drawable.default_avatar;

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /** The image key each ImageView waits for. */
    private static final Map<ImageView, String> WANTED = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.max(1024, Math.min(Runtime.getRuntime().maxMemory() / 1024 / 16, 32 * 1024))) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "image-loader-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Loads url into imageView, decoded at about width x height px (0: full size), with the
     * loading_50 placeholder.
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, loading_50, width, height);
    }

    /**
     * Loads url into imageView at full size, with the placeholder drawable.
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        loadingImg(context, url, imageView, placeholder, 0, 0);
    }

    /**
     * Loads url into imageView, decoded at about width x height px (0: full size), with the
     * placeholder drawable (0: none). An empty url leaves just the placeholder.
     */
    public static void loadingImg(Context context, final String url, final ImageView imageView, int placeholder,
                                  final int width, final int height) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.trim().length() == 0) {
            cancel(imageView);
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        final String key = url + "@" + Math.max(0, width) + "x" + Math.max(0, height);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            cancel(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        WANTED.put(imageView, key);
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url.trim(), width, height);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(WANTED.get(imageView))) {
                            WANTED.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Forgets what imageView waits for, so a download still running is not set on it.
     */
    static void cancel(ImageView imageView) {
        WANTED.remove(imageView);
    }

    private static Bitmap load(String url, int width, int height) {
        try {
            byte[] bytes = read(url);
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Throwable e) {
            Log.w(TAG, "load " + url + ": " + e);
            return null;
        }
    }

    private static byte[] read(String url) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                return null;
            }
            in = connection.getInputStream();
        } else if (url.startsWith("file://")) {
            in = new FileInputStream(url.substring("file://".length()));
        } else if (url.startsWith("/")) {
            in = new FileInputStream(url);
        } else {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
