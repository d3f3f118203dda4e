package unnamed;

import com.beltezo.vendor.rxcache.exception.RxCacheNullException;
import com.beltezo.vendor.rxcache.model.RealEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * A disk cache in one folder: each key is one file (named by the key's MD5) holding a RealEntity
 * written by the converter. Expired entries read as absent; once the folder grows past maxSize the
 * oldest files are removed. Built by RxCacheManager.
 */
public class CacheKey {

    public final File directory;
    public final RealEntityConverter converter;
    public final long maxSize;

    public CacheKey(Builder builder) {
        this.directory = builder.directory;
        this.converter = builder.converter;
        this.maxSize = builder.maxSize;
    }

    public <T> void put(String key, T data) {
        saveWithExpiry(key, data, -1L);
    }

    public <T> void putWithExpiry(String key, T data, long expiredTime) {
        saveWithExpiry(key, data, expiredTime);
    }

    public boolean contains(String key) {
        return load(key, Object.class) != null;
    }

    public <T> T get(String key, Class<T> type) {
        return load(key, type);
    }

    // The same calls under the names other callers use.
    public String getString(String key) {
        return get(key, String.class);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public File getDiskDir() {
        return directory;
    }

    /** Deletes every entry file of this cache (the folder stays). */
    public synchronized void clear() {
        File[] files = directory != null ? directory.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    public synchronized boolean remove(String key) {
        if (directory == null || key == null) {
            return false;
        }
        File file = fileOf(key);
        return file.exists() && file.delete();
    }

    public JSONObject getJsonObject(String key) {
        String json = load(key, String.class);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Emits the cached value and completes; completes without a value when the key is absent.
     */
    public <T> Observable<T> loadObservableType(final String key, final Type type) {
        return Observable.defer(() -> {
            T data = load(key, type);
            return data == null ? Observable.<T>empty() : Observable.just(data);
        });
    }

    /**
     * Emits the cached value when it is at most life milliseconds old (-1: any age) and completes;
     * fails with RxCacheNullException when there is none.
     */
    public <T> Observable<T> load(final String key, final Type type, final long life) {
        return Observable.defer(() -> {
            T data = read(key, type, life);
            return data == null ? Observable.<T>error(new RxCacheNullException()) : Observable.just(data);
        });
    }

    /**
     * Reads the value stored under key as the type the holder describes; null when absent.
     */
    public <T> T load(String key, TypeHolder<T> type) {
        return load(key, type.getType());
    }

    // The same reads under the names the cloud cache callers use.
    public boolean exists(String key) {
        return contains(key);
    }

    public <T> T getByType(String key, Type type) {
        return load(key, type);
    }

    public <T> T read(String key, Type type) {
        return load(key, type);
    }

    public <T> Observable<Boolean> save(String key, T data) {
        return saveAsyncWithExpiry(key, data, -1L);
    }

    public synchronized <T> boolean saveWithExpiry(String key, T data, long expiredTime) {
        if (directory == null || key == null) {
            return false;
        }
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        Object value = (data instanceof JSONObject || data instanceof JSONArray) ? data.toString() : data;
        boolean saved;
        try {
            saved = converter.serializeEntity(new FileOutputStream(fileOf(key)), new RealEntity<>(value, expiredTime));
        } catch (Exception e) {
            saved = false;
        }
        trim();
        return saved;
    }

    public <T> Observable<Boolean> saveAsyncWithExpiry(final String key, final T data, final long expiredTime) {
        return Observable.fromCallable(() -> saveWithExpiry(key, data, expiredTime));
    }

    private <T> T load(String key, Type type) {
        return read(key, type, -1L);
    }

    private synchronized <T> T read(String key, Type type, long life) {
        if (directory == null || key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            RealEntity<T> entity = converter.deserializeEntity(new FileInputStream(file), type);
            if (entity == null || entity.isExpired()
                    || (life > -1 && entity.createTime + life < System.currentTimeMillis())) {
                file.delete();
                return null;
            }
            return entity.data;
        } catch (Exception e) {
            return null;
        }
    }

    private File fileOf(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(directory, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return new File(directory, String.valueOf(key.hashCode()));
        }
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null || maxSize <= 0) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static class Builder {
        public File directory;
        public RealEntityConverter converter;
        public long maxSize;

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder converter(RealEntityConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CacheKey build() {
            return new CacheKey(this);
        }
    }
}
