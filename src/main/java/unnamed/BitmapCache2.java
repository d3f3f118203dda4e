package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's bitmap cache, keyed by path or url: an LRU memory cache (an eighth of the heap) and, for
 * puts that ask for it, files in the options' directory (the app cache dir by default).
 */
public class BitmapCache2 {
    public static Context context;
    public static ImageCacheOptions options;
    public static final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static void init(Application application, ImageCacheOptions cacheOptions) {
        context = application;
        options = cacheOptions;
    }

    public static Context getContext() {
        return context;
    }

    public static File diskFile(String key) {
        String dir = options != null && !TextUtils.isEmpty(options.directory) ? options.directory
                : new File(context.getCacheDir(), "bitmap").getPath();
        return new File(dir, Md5Util.md5Hex(key.getBytes()));
    }

    /**
     * Memory first, then the disk copy (which is put back into memory); null when neither holds it.
     */
    public static Bitmap get(String key) {
        if (key == null) return null;
        Bitmap bitmap = memory.get(key);
        if (bitmap == null && context != null) {
            File file = diskFile(key);
            if (file.isFile() && (bitmap = BitmapFactory.decodeFile(file.getPath())) != null) {
                memory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * @param toDisk also write the bitmap to the disk cache (in the options' format, PNG by default)
     */
    public static void put(String key, Bitmap bitmap, boolean toDisk) {
        if (key == null || bitmap == null) return;
        memory.put(key, bitmap);
        if (toDisk && context != null) {
            File file = diskFile(key);
            file.getParentFile().mkdirs();
            Bitmap.CompressFormat format = options != null && options.compressFormat != null
                    ? options.compressFormat : Bitmap.CompressFormat.PNG;
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, 100, out);
            } catch (Exception e) {
                file.delete();
            }
        }
    }

    public static void put(String key, Bitmap bitmap) {
        put(key, bitmap, true);
    }

    /**
     * From TRIM_MEMORY_MODERATE up the memory cache is emptied; from UI_HIDDEN up it is halved.
     */
    public static void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            memory.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            memory.trimToSize(memory.maxSize() / 2);
        }
    }

    /** Lifecycle state of the screens that show cached bitmaps: 1 resumed, 2 paused (0 = destroyed, dropped). */
    public static final Map<Object, Integer> fragmentStates = new WeakHashMap<>();

    public static synchronized void recordFragmentState(Object fragment, int state) {
        if (state == 0) {
            fragmentStates.remove(fragment);
        } else {
            fragmentStates.put(fragment, state);
        }
    }

    /**
     * A synchronous load of the bitmap at a file path or http(s) url, resized and transformed as
     * the request asks; the result is kept in the memory cache under the request's key.
     */
    public static Request load(String source) {
        return new Request(source);
    }

    /** A load of a drawable resource, decoded as a bitmap. */
    public static Request loadResource(int resId) {
        Request request = new Request("res:" + resId);
        request.resId = resId;
        return request;
    }

    /** A load of an http(s) url that reads the disk copy downloadFile left, when there is one. */
    public static Request loadUrl(String url) {
        return new Request(url).resolver(u -> context == null ? null : diskFile(u));
    }

    /**
     * Downloads url into its disk-cache file (the one diskFile names) and returns it; null when the
     * download fails. Blocking: call it off the main thread.
     */
    public static File downloadFile(String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        File file = diskFile(url);
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            part.delete();
            return null;
        }
        return part.renameTo(file) ? file : null;
    }

    private static final ExecutorService loader = Executors.newCachedThreadPool();

    public static final class Request {
        private final String source;
        private int width;
        private int height;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        private final List<BitmapTransformation> transformations = new ArrayList<>();
        private FileResolver resolver;
        private int resId;
        private int placeholderResId;

        Request(String source) {
            this.source = source;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** CENTER_CROP fills the resize box and cuts the overflow; any other type fits inside it. */
        public Request scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** Maps a url source to a local file; a url whose file exists is read from disk. */
        public Request resolver(FileResolver resolver) {
            this.resolver = resolver;
            return this;
        }

        /** Shown in the view from the call of into until the image arrives. */
        public Request placeholder(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Request transform(BitmapTransformation transformation) {
            transformations.add(transformation);
            return this;
        }

        public Bitmap get() {
            return getBitmap();
        }

        /**
         * Loads off the main thread; on the main thread the listener is told, and the bitmap is set
         * on the view unless the listener returns true (it showed the bitmap itself). Nothing
         * happens when nothing could be loaded.
         */
        public void into(ImageView view) {
            into(view, null);
        }

        public void into(ImageView view, ImageLoadListener listener) {
            if (placeholderResId != 0) {
                view.setImageResource(placeholderResId);
            }
            loader.execute(() -> {
                Bitmap bitmap = getBitmap();
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener == null || !listener.onLoaded(bitmap)) {
                        view.setImageBitmap(bitmap);
                    }
                });
            });
        }

        /** Null when the source is empty or can't be read (a network read fails on the main thread). */
        public Bitmap getBitmap() {
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            StringBuilder key = new StringBuilder(source).append('#').append(width).append('x').append(height)
                    .append(scaleType);
            for (BitmapTransformation t : transformations) {
                key.append('|').append(t.key());
            }
            Bitmap cached = memory.get(key.toString());
            if (cached != null) {
                return cached;
            }
            Bitmap bitmap = decode();
            if (bitmap == null) {
                return null;
            }
            if (width > 0 && height > 0) {
                bitmap = scale(bitmap);
            }
            for (BitmapTransformation t : transformations) {
                bitmap = t.transform(bitmap);
            }
            memory.put(key.toString(), bitmap);
            return bitmap;
        }

        private Bitmap decode() {
            try {
                if (resId != 0) {
                    return BitmapFactory.decodeResource(context.getResources(), resId);
                }
                if (source.startsWith("http://") || source.startsWith("https://")) {
                    File local = resolver != null ? resolver.resolve(source) : null;
                    if (local != null && local.exists()) {
                        return BitmapFactory.decodeFile(local.getPath());
                    }
                    try (InputStream in = new URL(source).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
                return BitmapFactory.decodeFile(source);
            } catch (Exception e) {
                return null;
            }
        }

        private Bitmap scale(Bitmap src) {
            float sx = (float) width / src.getWidth();
            float sy = (float) height / src.getHeight();
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                float s = Math.max(sx, sy);
                Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * s)),
                        Math.max(1, Math.round(src.getHeight() * s)), true);
                int x = Math.max(0, (scaled.getWidth() - width) / 2);
                int y = Math.max(0, (scaled.getHeight() - height) / 2);
                return Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
            }
            float s = Math.min(sx, sy);
            return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * s)),
                    Math.max(1, Math.round(src.getHeight() * s)), true);
        }
    }
}
