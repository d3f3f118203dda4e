/*
 * Loads top-board background bitmaps into views through one shared instance and an in-memory LRU
 * cache keyed by image path or by the resource id as text. displayImage first tags the view with
 * its request, then either shows a cached bitmap at once or shows a placeholder and starts a
 * LoadImageTask. The task decodes off the main thread in two passes, reading bounds first and then
 * pixels, scaled down to the view's measured width. It caches the result, and onPostExecute
 * applies it only if the view's tag is still that same request.
 */
package com.beltezo.biz.main.maintopboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.beltezo.bizbook.R;
import com.beltezo.exception.NetworkException;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.PhotoFileManager;
import unnamed.TopBoardBackground;

/**
 * 顶部展板背景加载
 */
public class TopBoardSmallImageLoadManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile TopBoardSmallImageLoadManager instance;

    public LruCache<String, Bitmap> cache;

    public TopBoardSmallImageLoadManager() {
        if (cache != null) {
            try {
                clearCache();
            } catch (Exception e) {
                LogHelper.error("", "MyMoney", "TopBoardSmallImageLoadManager", e);
            }
        }
        // The budget is one eighth of the maximum heap in bytes: a 268435456-byte heap gives a
        // 33554432-byte cache.
        final int memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        cache = new LruCache<String, Bitmap>(memCacheSize) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                if (bitmap == null)
                    return 0;
                // Measured in bytes to match the budget: a bitmap with 4320-byte rows and 600 rows
                // counts as 2592000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * The image path is used only when hasImagePath is set and the path is non-empty; otherwise
     * resourceId selects the image. allowDownload has no setter and is set through the field.
     */
    public static class ImageLoadParams {
        public int resourceId;
        public String imagePath;
        public boolean hasImagePath;
        public boolean allowDownload;

        public String getImagePath() {
            return imagePath;
        }

        public int getResourceId() {
            return resourceId;
        }

        public boolean isAllowDownload() {
            return allowDownload;
        }

        public boolean hasImagePath() {
            return hasImagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setHasImagePath(boolean hasImagePath) {
            this.hasImagePath = hasImagePath;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    public static TopBoardSmallImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (TopBoardSmallImageLoadManager.class) {
                if (instance == null) {
                    instance = new TopBoardSmallImageLoadManager();
                }
            }
        }
        return instance;
    }

    public class LoadImageTask extends IOAsyncTask<Void, Void, Bitmap> {
        public final WeakReference<View> viewRef;
        public ImageLoadParams params;
        public String cacheKey;

        public LoadImageTask(View view, ImageLoadParams params, String cacheKey) {
            viewRef = new WeakReference<>(view);
            this.params = params;
            this.cacheKey = cacheKey;
        }

        @Override
        public String getSerialKey() {
            // Extends the base serial key with the resource id, image path and cache key, so each
            // distinct request gets its own key.
            return super.getSerialKey() + params.getResourceId() + params.getImagePath() + cacheKey;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // If the view has already been collected, decodeBitmap returns null and nothing is
            // applied.
            return decodeBitmap(this.params, viewRef.get());
        }

        public final Bitmap decodeBitmap(ImageLoadParams params, View view) {
            if (view == null) {
                return null;
            }

            Bitmap decodeBitmap = null;
            // Uses the same key rule as displayImage, so a bitmap cached here is found there; this
            // local shadows the task's cacheKey field, which only feeds the serial key.
            String cacheKey = params.hasImagePath() && !TextUtils.isEmpty(params.getImagePath()) ? params
                    .getImagePath() : String.valueOf(params.getResourceId());
            Bitmap bitmap = cache.get(cacheKey);
            if (bitmap != null)
                return bitmap;
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
            // scale can be chosen before the real decode.
            o.inJustDecodeBounds = true;
            String defaultUrl = null;
            String path = PhotoFileManager.getBackupPath(params.getImagePath());
            if (params.hasImagePath() && !TextUtils.isEmpty(params.getImagePath())) {
                // Uses the backup path unless that file is missing and downloads are allowed, in
                // which case the cover directory path is tried instead.
                if (!new File(path).exists() && params.isAllowDownload()) {
                    path = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getCoverDir(params.getImagePath());
                }
                if (!new File(path).exists() && params.isAllowDownload()) {
                    BitmapFactory.decodeResource(BaseApplication.application.getResources(), params.getResourceId(), o);
                } else {
                    BitmapFactory.decodeFile(path, o);
                }
            } else if (TopBoardBackground.isPredefinedImage(params.getResourceId())) {
                try {
                    // A NetworkException is logged and leaves defaultUrl null, so the second pass
                    // falls back to the bundled default background.
                    defaultUrl = TopBoardBackground.ensureBackgroundPhoto(params.getResourceId());
                    if (!TextUtils.isEmpty(defaultUrl) && new File(defaultUrl).exists()) {
                        BitmapFactory.decodeFile(defaultUrl, o);
                    }
                } catch (NetworkException e) {
                    LogHelper.error("", "MyMoney", "TopBoardSmallImageLoadManager", e);
                }
            } else {
                BitmapFactory.decodeResource(BaseApplication.application.getResources(), params.getResourceId(), o);
            }

            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            // Scaling comes from the density ratio: an image 1440 wide in a view measured at 720
            // decodes at half size, 720 wide. RGB_565 also halves the bytes per pixel compared
            // with ARGB_8888.
            if (o.outWidth > view.getMeasuredWidth()) {
                o.inScaled = true;
                o.inDensity = o.outWidth;
                o.inTargetDensity = view.getMeasuredWidth();
                o.inPurgeable = true;
                o.inInputShareable = true;
                o.inPreferredConfig = Bitmap.Config.RGB_565;
            }

            // Repeats the source choice of the first pass; a failed file decode falls back to the
            // resource id only when downloads are allowed.
            if (params.hasImagePath() && !TextUtils.isEmpty(params.getImagePath())) {
                if (!new File(path).exists() && params.isAllowDownload()) {
                    path = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getCoverDir(params.getImagePath());
                }
                decodeBitmap = BitmapFactory.decodeFile(path, o);
                if (decodeBitmap == null && params.isAllowDownload()) {
                    decodeBitmap = BitmapFactory.decodeResource(BaseApplication.application.getResources(), params.getResourceId(), o);
                }
            } else if (TopBoardBackground.isPredefinedImage(params.getResourceId())) {
                if (!TextUtils.isEmpty(defaultUrl) && new File(defaultUrl).exists()) {
                    decodeBitmap = BitmapFactory.decodeFile(defaultUrl, o);
                } else {
                    decodeBitmap = BitmapFactory.decodeResource(BaseApplication.application.getResources(), com.zenlanix.lib.base.R.drawable.default_homepage_background_v12, o);
                }
            } else {
                decodeBitmap = BitmapFactory.decodeResource(BaseApplication.application.getResources(), params.getResourceId(), o);
            }
            // Failed decodes are not cached, so a later request tries again.
            if (decodeBitmap == null) {
                return null;
            }
            cache.put(cacheKey, decodeBitmap);
            return decodeBitmap;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            View view = viewRef.get();
            if (result == null || view == null) {
                return;
            }

            // Compares by reference: the result is applied only if this task's params are still
            // the view's tag. A stale result is dropped but stays in the cache.
            if (params != view.getTag()) {
            } else {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(result);
                } else {
                    view.setBackgroundDrawable(new BitmapDrawable(result));
                }
            }
        }
    }

    /**
     * 加载图片
     */
    public void displayImage(ImageLoadParams params, View view, String cacheKey) {
        // Same key rule as decodeBitmap, so both look up the same cache entry.
        String path = params.hasImagePath() && !TextUtils.isEmpty(params.getImagePath())
                ? params.getImagePath() : String.valueOf(params.getResourceId());
        // The tag holds the latest request before any task starts. onPostExecute checks it, so an
        // earlier task for this view does not overwrite a cache hit or a newer load.
        view.setTag(params);
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            // Only ImageViews get the placeholder; other views keep their current background until
            // the load finishes.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.image_placehold);
            }
            new LoadImageTask(view, params, cacheKey).execute();
        }
    }

    public void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
