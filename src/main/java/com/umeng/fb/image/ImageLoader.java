/*
 * Shows bitmaps for URLs in ImageViews through a single shared instance with an in-memory LRU
 * cache. display tags the view with its URL, then either uses a cached bitmap or starts a thread
 * that decodes through b.a, caches the result and posts it. All results go through one Handler,
 * which applies a bitmap only while the view's tag still equals its URL, so a reused view keeps
 * only the newest request.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.fb.util.c;

public class ImageLoader {
    private static final String TAG = ImageLoader.class.getName();
    private static ImageLoader instance;
    private LruCache<String, Bitmap> cache;
    private Handler handler;

    private ImageLoader() {
        init();
    }

    /**
     * The lock is taken only while no instance exists.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private void init() {
        // memory cache sized to an eighth of the maximum heap
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The limit is in bytes because sizeOf returns bytes: a 256 MB heap gives 33,554,432.
        int cacheSize = (int) (maxMemory / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Row bytes times rows: a 100x50 ARGB_8888 bitmap gives 400 * 50 = 20,000 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };
        // With no looper given, the Handler binds to the thread that runs init, the first caller
        // of getInstance; because handleMessage changes views, that must be the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ImageMessage imageMessage = (ImageMessage) msg.obj;
                Bitmap bitmap = imageMessage.bitmap;
                ImageView imageView = imageMessage.imageView;
                String url = imageMessage.url;
                // only size and show the bitmap if the view still wants this url
                if (imageView.getTag().toString().equals(url)) {
                    // The view is resized to the bitmap's pixel size before the image is set.
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.height = bitmap.getHeight();
                    lp.width = bitmap.getWidth();
                    imageView.setLayoutParams(lp);
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    public void display(final String url, final ImageView imageView, final int target) {
        // Returns without changing the view when url or imageView is null or c.c(url) is false.
        if (url == null || !c.c(url) || imageView == null) {
            return;
        }
        // set object as view's tag
        // this can prevent image flip
        imageView.setTag(url);
        // Cache hits also go through the handler, so the image is applied later, never within this
        // call.
        Bitmap bitmap = getCached(url);
        if (bitmap != null) {
            sendToHandler(url, imageView, bitmap);
        } else {
            loadAsync(url, imageView, target);
        }
    }

    private void loadAsync(final String url, final ImageView imageView, final int target) {
        // A new thread per cache miss; two misses on one URL decode twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(url, target);
                if (bitmap != null) {
                    cacheBitmap(url, bitmap);
                    sendToHandler(url, imageView, bitmap);
                }
            }
        }).start();
    }

    private Bitmap decode(String path, int target) {
        return b.a(path, target);
    }

    private void sendToHandler(final String url, final ImageView imageView, Bitmap bitmap) {
        Message msg = Message.obtain();
        ImageMessage imageMessage = new ImageMessage();
        imageMessage.bitmap = bitmap;
        imageMessage.url = url;
        imageMessage.imageView = imageView;
        msg.obj = imageMessage;
        handler.sendMessage(msg);
    }

    private void cacheBitmap(String url, Bitmap bitmap) {
        // The first bitmap stored for a URL stays; a later decode is still shown but not cached.
        if (getCached(url) == null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    private Bitmap getCached(String url) {
        return cache.get(url);
    }

    private class ImageMessage {
        Bitmap bitmap;
        ImageView imageView;
        String url;
    }
}
