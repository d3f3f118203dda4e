/*
 * Keeps one process-wide cache configuration and forwards static get, put and save calls to the
 * CacheKey built from it. setDirectory and setConverter feed a shared builder, and init then
 * builds cacheCore from that builder. Methods that read cacheCore (put, get, save,
 * loadObservableType) need init to have run first. The create methods build separate CacheKey
 * instances with a JSON converter for other directories and sizes, and many static methods are
 * only other names for these.
 */
package unnamed;

import io.reactivex.Observable;
import android.content.Context;

import com.beltezo.vendor.rxcache.model.CacheMode;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONArray;

/**
 * 公共缓存
 */
public class RxCacheManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile RxCacheManager instance = null;

    public CacheKey cacheCore;
    public File directory;
    public long maxSize;
    public CacheMode cacheMode = CacheMode.DEFAULT;
    public long expiryTime = -1L;
    /**
     * Starts with a JSON converter; setConverter replaces it, and setDirectory adds the directory
     * before init builds from it.
     */
    public CacheKey.Builder configBuilder = new CacheKey.Builder().converter(new JsonDiskConverter());

    public static <T> ObservableRequest wrapRequest(Observable<T> observable) {
        return new ObservableRequest(observable);
    }

    public static <T> void put(String key, T data) {
        getInstance().cacheCore.put(key, data);
    }

    public static <T> void putWithExpiry(String key, T data, long expiredTime) {
        getInstance().cacheCore.putWithExpiry(key, data, expiredTime);
    }

    public static boolean contains(String key) {
        // Checks a fresh cache built on the configured directory by getDefaultCache, not
        // cacheCore.
        return getDefaultCache().contains(key);
    }

    public static <T> T get(String key, Class<T> type) {
        return getInstance().cacheCore.get(key, type);
    }

    public static String getString(String key) {
        return get(key, String.class);
    }

    public static File getDirectory() {
        return getInstance().directory;
    }

    public static File getCacheDirectory(Context context, String uniqueName) {
        File filesDir = null;
        try {
            // Prefers the app-specific external folder "RxCache/<uniqueName>"; getExternalFilesDir
            // gives null when shared storage is unavailable, so the resolved internal folder is
            // used instead. Any exception is logged and null returned.
            filesDir =  context.getExternalFilesDir("RxCache/" + uniqueName);
            if (filesDir == null) {
                filesDir = CacheDirectories.resolve(context, uniqueName);
            }
        } catch (Exception e) {
            BusinessLogger.logBusinessError("", "com.beltezo.vendor.rxcache", "getCacheFilesDirectory", e);
        }
        return filesDir;
    }

    public static long getMaxSize() {
        // An unset or non-positive maxSize falls back to 50 MiB, that is 50 × 1024 × 1024 =
        // 52,428,800 bytes.
        return (getInstance().maxSize > 0) ? getInstance().maxSize : (50L * 1024L * 1024L);
    }

    public static CacheMode getCacheMode() {
        return getInstance().cacheMode;
    }

    public static long getExpiryTime() {
        return getInstance().expiryTime;
    }

    public static RxCacheManager getInstance() {
        if (instance == null) {
            synchronized (RxCacheManager.class) {
                // The second check, inside the lock, stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new RxCacheManager();
                }
            }
        }
        return instance;
    }

    public RxCacheManager setDirectory(File directory) {
        // Null is rejected before anything changes; the field serves getDirectory and the builder
        // serves init.
        this.directory = CheckUtils.checkNotNull(directory, "directory == null");
        configBuilder.directory(directory);
        return this;
    }

    public RxCacheManager setConverter(RealEntityConverter converter) {
        configBuilder.converter(CheckUtils.checkNotNull(converter, "converter == null"));
        return this;
    }

    /**
     * Builds a new CacheKey on every call from its own builder, so the shared builder used by init
     * keeps its directory, converter and maxSize.
     */
    public static CacheKey getDefaultCache() {
        return new CacheKey.Builder()
                .directory(getDirectory())
                .converter(new JsonDiskConverter())
                .maxSize(getMaxSize())
                .build();
    }

    public static CacheKey createCache(Context context, String uniqueName) {
        return new CacheKey.Builder()
                .directory(CacheDirectories.resolve(context, uniqueName))
                .converter(new JsonDiskConverter())
                .maxSize(50L * 1024L * 1024L)
                .build();
    }

    public static CacheKey createCacheWithSize(Context context, String uniqueName, long maxSize) {
        return new CacheKey.Builder()
                .directory(CacheDirectories.resolve(context, uniqueName))
                .converter(new JsonDiskConverter())
                .maxSize(maxSize)
                .build();
    }

    /**
     * Unlike createCache, this goes through getCacheDirectory, so the external folder is tried
     * first and the directory may be null if both lookups fail.
     */
    public static CacheKey createCacheDefault(Context context, String uniqueName) {
        return createCacheWithSizeAndDir(context, uniqueName, 50L * 1024L * 1024L);
    }

    public static CacheKey createCacheWithSizeAndDir(Context context, String uniqueName, long maxSize) {
        return new CacheKey.Builder()
                .directory(getCacheDirectory(context, uniqueName))
                .converter(new JsonDiskConverter())
                .maxSize(maxSize)
                .build();
    }

    public static <T> Observable<T> loadObservable(String key, Class<T> type) {
        return loadObservableType(key, type);
    }

    public static <T> Observable<T> loadObservableType(String key, Type type) {
        return getInstance().cacheCore.loadObservableType(key, type);
    }

    public void init(Context application) {
        if (directory == null) {
            // The default folder is used only when no directory was set, so setDirectory must be
            // called before init to take effect.
            setDirectory(CacheDirectories.resolve(application, "default"));
        }
        // Calling init again rebuilds cacheCore from the same builder, keeping any directory and
        // converter set so far.
        cacheCore = configBuilder.maxSize(getMaxSize()).build();
    }

    public static <T> boolean save(String key, T data) {
        return saveWithExpiry(key, data, -1);
    }

    public static <T> boolean saveWithExpiry(String key, T data, long expiredTime) {
        return getInstance().cacheCore.saveWithExpiry(key, data, expiredTime);
    }

    public static boolean saveJsonArray(String key, JSONArray jsonArray) {
        // Stored as the array's JSON text, so it reads back through getString.
        return save(key, jsonArray.toString());
    }


    public static <T> Observable<Boolean> saveAsync(String key, T data) {
        return saveAsyncWithExpiry(key, data, -1);
    }

    public static <T> Observable<Boolean> saveAsyncWithExpiry(String key, T data, long expiredTime) {
        return getInstance().cacheCore.saveAsyncWithExpiry(key, data, expiredTime);
    }

    // The same calls under the other names the callers use.
    public static <T> ObservableRequest api(Observable<T> observable) {
        return wrapRequest(observable);
    }

    public static <T> Observable<Boolean> put(String key, T data, long expiredTime) {
        // Unlike the two-argument put, which writes through cacheCore.put and returns nothing,
        // this goes through the asynchronous save and returns its Observable.
        return saveAsyncWithExpiry(key, data, expiredTime);
    }

    public static String get(String key) {
        return getString(key);
    }

    public static <T> T getCache(String key, Class<T> type) {
        return get(key, type);
    }

    /**
     * Same name as the getCache above but unrelated: this builds a new cache on a resolved folder
     * instead of reading a value.
     */
    public static CacheKey getCache(Context context, String uniqueName) {
        return createCache(context, uniqueName);
    }

    public static CacheKey create(Context context, String uniqueName) {
        return createCache(context, uniqueName);
    }

    public static CacheKey getRxCache(Context context, String uniqueName, long maxSize) {
        return createCacheWithSize(context, uniqueName, maxSize);
    }

    public static boolean hasCache(String key) {
        // Like containsKey below, this checks the default cache via contains, not cacheCore.
        return contains(key);
    }

    public static boolean containsKey(String key) {
        return contains(key);
    }
}
