/*
 * Produces one request's bitmap in the background. It checks the memory cache first, then
 * optionally the disk cache, and otherwise reads the request's own source or a custom cache. The
 * result is decoded, transformed and written back to the caches. All instances share one fixed
 * thread pool, while disk writes go through one serial executor. The view's tag links a running
 * Loader to its target, and both completion paths pass the outcome to Engine.display.
 */
package com.ixterio.skate;

import android.graphics.Bitmap;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixterio.worker.LinkedAsyncTask;

import java.io.File;
import java.io.InterruptedIOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import unnamed.BitmapCache2;
import unnamed.BitmapDecoder;
import unnamed.BitmapUtils;
import unnamed.DataSource;
import unnamed.DelegatingLogger;
import unnamed.DiskCache;
import unnamed.FixedThreadExecutor;
import unnamed.ImageCacheManager;
import unnamed.ImageFormats;
import unnamed.ImageTransformation;
import unnamed.SerialExecutor;
import unnamed.WorkTaskExecutor;

class Loader extends LinkedAsyncTask<Void, Void, Object> {
    /**
     * Twice the processor count, kept within 4..8: 2 processors give 4, 3 give 6, and 4 or more
     * give 8.
     */
    final public static int THREAD_COUNT = Math.max(4, Math.min(WorkTaskExecutor.processorCount * 2, 8));
    final public static FixedThreadExecutor threadPool = new FixedThreadExecutor(THREAD_COUNT);
    final public static SerialExecutor executor2 = new SerialExecutor();
    final public Request2 request;
    final public Long key2;

    public boolean fromMemory = false;
    public boolean fromDiskCache = false;

    /**
     * Writes the bitmap into the DiskCache on executor2 at background priority, so writes run one
     * at a time off the loading thread. A failed write is only logged.
     */
    public static void saveToMemoryAsync(final Long key, final Bitmap bitmap) {
        executor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    DiskCache.getInstance().put(key, bitmap);
                } catch (Exception e) {
                    DelegatingLogger.getInstance().logError("Loader", e);
                }
            }
        });
    }

    public Loader(Request2 request, ImageView imageView) {
        this.request = request;
        key2 = request.cacheKey();
        if (imageView != null) {
            // Only view-bound loads register themselves, so Engine.cancelPrevious can reach this
            // task through the weak reference without keeping it alive.
            this.request.loaderRef = new WeakReference<Loader>(this);
            imageView.setTag(request);
        }
    }

    @Override
    public String computeKey() {
        final String url = request.url;
        return url.startsWith("http") ? "Loader" + url : BitmapUtils.toKey(key2);
    }

    @Override
    public Object doInBackground(Void... params) {
        Bitmap bitmap = null;
        DataSource source = null;

        try {
            // Skips all work when the view has been collected or retagged before this task ran.
            if (request.viewRef != null && getTargetView() == null) {
                return null;
            }

            /* step-1: look in memory cache. */
            bitmap = ImageCacheManager.getBitmap(key2);
            if (bitmap != null) {
                fromMemory = true;
                return bitmap;
            } else {
                ImageCacheManager.trimCacheIfLowMemory();
            }

            /* step-2: look in disk cache. */
            final boolean fromCache = (request.flags & 2) != 0;
            if (fromCache) {
                final String path = DiskCache.getInstance().getPath(key2);
                fromDiskCache = !TextUtils.isEmpty(path);
                if (fromDiskCache) {
                    source = DataSource.fromFile(new File(path));
                } else {
                    source = DataSource.fromRequest(request);
                }
            } else {
                source = DataSource.fromRequest(request);
            }

            // A custom cache result is returned directly, skipping decoding, transformations and
            // both cache writes. It is never used when the source is a disk-cache file.
            if (!fromDiskCache && request.checkCustomCache && BitmapCache2.getCustomCache() != null && ImageFormats.isSupported(source.getType()))
                return BitmapCache2.getCustomCache().load(source.getSource());

            /* step-3: decode bitmap. */
            bitmap = BitmapDecoder.decode(source, request, fromDiskCache);

            /* step-4: loop through the transformations. */
            bitmap = transform(request, bitmap);

            /* step-5: save to memory cache. */
            if (bitmap != null) {
                if (!request.skipMemoryCache) {
                    ImageCacheManager.putBitmap(key2, bitmap, request.memoryWrite);
                }
                /* step-6: save the resulting bitmap to disk. */
                if (!fromDiskCache && fromCache) {
                    saveToMemoryAsync(key2, bitmap);
                }
            }
        } catch (InterruptedIOException e) {
            DelegatingLogger.getInstance().isDebug();
            return null;
        } catch (InterruptedException e) {
            DelegatingLogger.getInstance().isDebug();
            return null;
        } catch (Throwable t) {
            DelegatingLogger.getInstance().logError("Loader", t);
            return null;
        } finally {
            // A disk-cache hit that produced no bitmap, whether from a decode failure or an
            // interruption, has its entry deleted, so the next load fetches the source again.
            if (fromDiskCache && bitmap == null) {
                DiskCache.getInstance().delete(request.cacheKey());
            }

            BitmapUtils.closeQuietly(source);
        }

        return bitmap;
    }

    public final ImageView getTargetView() {
        final Reference<ImageView> ref = request.viewRef;
        if (ref != null) {
            final ImageView imageView = ref.get();
            // The identity check against the tag detects a view that Engine.load has since cleared
            // or handed to a newer request.
            if (imageView != null && imageView.getTag() == request) {
                return imageView;
            }
        }

        return null;
    }

    public final Bitmap transform(final Request2 req, Bitmap inBitmap) {
        // A null bitmap, a disk-cache source or an empty transformation list passes through
        // untouched. A transformation returning null stops the chain with a null result.
        if (inBitmap != null && !fromDiskCache && !BitmapUtils.isEmpty(req.transformations)) {
            for (ImageTransformation t : req.transformations) {
                inBitmap = t.transform(inBitmap);

                if (inBitmap == null) {
                    break;
                }
            }
        }

        return inBitmap;
    }

    @Override
    public FixedThreadExecutor getExecutor() {
        return threadPool;
    }

    @Override
    public void onCancelled() {
        final View view = getTargetView();
        if (view != null) {
            view.setTag(null);
        }

        request.callback = null;
        request.interceptor = null;

        // With the callback and interceptor cleared and no view passed, display only stops an
        // animatable drawable on the request's view.
        Engine.display(request, null, null, fromMemory, false);
    }

    @Override
    public void onPostExecute(Object result) {
        final ImageView view = getTargetView();
        if (view != null) {
            view.setTag(null);
        }

        // fromMemory is passed as immediately, so memory-cache hits appear without animation
        // unless alwaysAnimate is set.
        Engine.display(request, view, result, fromMemory, false);
    }
}
