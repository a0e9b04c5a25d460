/*
 * Loads asset images into BitmapDrawables for the screens. A cache hit returns at once. A miss
 * queues a decode on one background thread, which posts the result to the main thread. There it is
 * stored in the cache and handed to the callback. One shared instance is kept per application
 * context.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the app's asset images off the main thread and keeps them for the next request. The
 * cache is touched only on the main thread.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context app;
    private final Resources resources;
    private final Map<String, BitmapDrawable> cache = new HashMap<>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        app = context.getApplicationContext();
        resources = app.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // A different application context replaces the loader, which starts again with an empty
        // cache.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once, else null; the decoded drawable then
     * reaches the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // One thread decodes requests one at a time, in the order they arrive; two misses on the
        // same path both decode, because nothing tracks work in flight.
        decoder.execute(() -> {
            try (InputStream in = resources.getAssets().open(assetPath)) {
                final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                // Posting keeps both the cache write and the view update on the main thread.
                mainHandler.post(() -> {
                    cache.put(assetPath, drawable);
                    callback.imageLoaded(drawable);
                });
            } catch (IOException e) {
                // A missing or unreadable asset only logs its stack trace. The callback is never
                // called for it, so the view keeps whatever it showed before.
                e.printStackTrace();
            }
        });
        return null;
    }
}
