/*
 * Process-wide singleton that turns asset paths into BitmapDrawables. loadDrawable checks an
 * LruCache keyed by path. On a miss it queues a decode on one background thread, stores the result
 * in the cache and posts it to the target through a main-looper Handler. Callers must handle both
 * outcomes: a non-null return they apply themselves, or a later onLoaded call.
 */
package com.myapp.Sunsets.Wallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the app's photo assets as drawables: decoded off the main thread, kept in a memory cache,
 * and handed to their target on the main thread.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single thread, so decodes run one after another in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posted deliveries run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        resources = context.getResources();
        // An eighth of the heap, counted in KB.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Bitmap bytes in KB, the same unit as the limit. A 1080x1920 ARGB_8888 bitmap
                // takes 8,294,400 bytes, which is 8100 KB, so a 256 MB heap's limit of 32768 KB
                // holds four of them.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * The one loader of the app.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        // synchronized ensures that concurrent first calls create only one loader.
        if (instance == null) {
            // Keeps the application context instead of the caller's, so the singleton holds no
            // activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the asset's drawable at once when it is cached. Else decodes it in the background,
     * hands it to target on the main thread, and returns null.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTarget target) {
        // Runs on the calling thread. LruCache's methods are synchronized, so the cache can be
        // shared with the decode thread.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream when the decode ends, whether or not it
                // succeeds.
                try (InputStream in = resources.getAssets().open(assetPath)) {
                    final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    // The drawable is cached before it is posted, so any request made after this
                    // point gets it back directly.
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread. The target decides whether its view still
                            // wants this image.
                            target.onLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // A missing or unreadable asset is only logged. Nothing is cached and the
                    // target is never called, so the view keeps what it shows.
                    e.printStackTrace();
                }
            }
        });
        // Null here means the image will arrive through the target, not that loading failed.
        return null;
    }
}
