/*
 * Keeps two layers of server configuration: app-wide values and values for the current account
 * book. Each layer is fetched over the network and kept as a raw JSON string in a cache. App-wide
 * config goes in RxCacheManager's store, and book config goes in the getRxCache instance. The
 * string is later parsed into string maps: configValues for the app, and bookConfigCache keyed per
 * book. The two volatile flags link the stages: a successful fetch sets a flag, and the next read
 * that checks it reparses the cache and clears it. The maps are read and rewritten only while
 * holding the lock on the class object, and a "suiteChange" event marks book config stale and
 * refetches it.
 */
package com.beltezo.bms;

import unnamed.AccountBookManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.api.SsjApi;
import unnamed.WidgetManager;
import com.beltezo.cache.RxCacheUniqueName;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.GsonUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import unnamed.CacheKey;
import unnamed.RxCacheManager;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.event.EventObserver;
import com.ixterio.event.NotificationCenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台配置管理
 */
public final class BMSConfigManager {

    /**
     * One shared instance, returned by getBookConfigJson to every caller whose value is missing or
     * not a JSON object.
     */
    public static final JSONObject emptyJson = new JSONObject();

    /**
     * Top-level keys of the cached app-wide JSON, each mapped to its optString text, so a nested
     * object or array is held as its JSON text. Guarded by the class lock.
     */
    public static final Map<String, String> configValues = new HashMap<>();
    /**
     * Parsed config maps for at most three books, keyed by getBookConfigCacheKey; opening a fourth
     * book evicts the least recently used map.
     */
    public static final LruCache<String, Map<String, String>> bookConfigCache = new LruCache<>(3);

    /**
     * True while configValues may be behind the cached JSON. Only fetchConfig and
     * getAutoConfigValue check it; getConfigValue reads the map as it is.
     */
    public static volatile boolean configNeedsReload = true;
    /**
     * Checked by getBookConfigValueWithFallback before every lookup; loadBookConfig clears it and
     * a completed fetch sets it again.
     */
    public static volatile boolean bookConfigNeedsReload = true;

    static {
        // Registered once when the class is first loaded, so the event is only heard after some
        // member of this class has been touched.
        NotificationCenter.register(new EventObserver() {

            @Override
            public String getGroup() {
                return "";
            }

            @Override
            public String[] listEvents() {
                return new String[]{"suiteChange"};
            }

            @Override
            public void onEvent(String eventName, Bundle obj) {
                // The book key is now different, so the flag makes the next read reparse the cache
                // for the new book while the fetch refreshes it from the server.
                if ("suiteChange".equalsIgnoreCase(eventName)) {
                    setBookConfigNeedsReload(true);
                    fetchBookConfig();
                }
            }
        });
    }

    //后台读取配置并缓存
    public static Observable<String> fetchConfig() {
        // The reload runs at once on the calling thread, before anything subscribes, so readers
        // see cached values even if the returned Observable is never subscribed.
        if (configNeedsReload) {
            loadConfigValues();
        }
        // The request runs only when subscribed, on an io thread. A failure inside subscribe
        // reaches the subscriber's onError, but a failure in doOnNext is logged and swallowed.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ResponseBody configResponseBody = SsjApi.Companion.create().getCommonConfig(ChannelUtil.getChannel(), MyMoneyCommonUtil.getAppVersion(), "").k0();
                emitter.onNext(configResponseBody.string());
                emitter.onComplete();
            }
        }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) {
                try {
                    // new JSONObject throws on a malformed body, skipping the put, the flag and
                    // the notification. An empty body is ignored without a log entry.
                    if (!TextUtils.isEmpty(s)) {
                        // only a valid JSON response is cached
                        new JSONObject(s);
                        RxCacheManager.put(RxCacheUniqueName.BMS_CONFIG_CACHE.getCacheName(), s);
                        // Setting the flag, not reloading here, leaves the parsing to the next
                        // fetchConfig or getAutoConfigValue call.
                        configNeedsReload = true;
                        NotificationCenter.post("fetch_bms_config_success");
                    }
                } catch (Exception e) {
                    TLog.error("", "platform", "BMSConfigManager", "fetchConfig error", e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Always read through getRxCache, which creates it on first use.
     */
    public static volatile CacheKey rxCache;
    /**
     * Double-checked lazy creation; the volatile field makes the created instance visible to other
     * threads. The book configs live in this instance, not in RxCacheManager's static store.
     */
    public static CacheKey getRxCache(){
        if(rxCache==null){
            synchronized (BMSConfigManager.class) {
                if(rxCache==null){
                    rxCache = RxCacheManager.create(BaseApplication.context, RxCacheUniqueName.BMS_CONFIG_CACHE.getCacheName());
                }
            }
        }
        return rxCache;
    }

    //获取配置
    public static String getConfigValue(String key) {
        // A null or empty key returns the whole raw JSON string from the cache, not a value from
        // the map; a read error gives "".
        if (TextUtils.isEmpty(key)) {
            try {
                return RxCacheManager.get(RxCacheUniqueName.BMS_CONFIG_CACHE.getCacheName(), String.class);
            } catch (Exception e) {
                TLog.error("", "platform", "BMSConfigManager", "getConfigValue error", e);
                return "";
            }
        }
        // A key missing from the map yields "", so callers cannot tell an absent key from one
        // whose value is empty.
        synchronized (BMSConfigManager.class) {
            String value = configValues.get(key);
            return value == null ? "" : value;
        }
    }

    public static String getAutoConfigValue(String key) {
        // In debug builds a non-empty JSON string from WidgetManager overrides the server config.
        // If it is not valid JSON, extractJsonValue returns the whole string for any key.
        if (BaseApplication.isDebug) {
            String configValue = null;
            try {
                configValue = WidgetManager.getInstance().getAutoBMSConfig();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(configValue)) {
                return extractJsonValue(configValue, key);
            }
        }
        if (configNeedsReload) {
            loadConfigValues();
        }
        return getConfigValue(key);
    }

    public static <T> T getConfigObject(String key, Class<T> cls) {
        return getConfigObjectOrDefault(key, cls, null);
    }

    /**
     * Gives defaultValue when the key or class is null or empty, when the value is "", when
     * parsing throws, or when the parser returns null. For example, a key absent from the map
     * reads as "" and yields defaultValue.
     */
    public static <T> T getConfigObjectOrDefault(String key, Class<T> cls, T defaultValue) {
        T object = null;
        if (!TextUtils.isEmpty(key) && cls != null) {
            String value = getConfigValue(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    object = GsonUtil.fromJson2(cls, value);
                } catch (Exception e) {
                }
            }
        }
        return object == null ? defaultValue : object;
    }

    /**
     * 获取云端缓存的配置
     */
    public static String getBookConfigValue(String key) {
        return getBookConfigValueWithFallback(key, false);
    }

    public static String getBookConfigValueWithFallback(String key, boolean autoFallback) {
        // The reload runs before the key check, so a request for the raw string (empty key) also
        // refreshes the parsed map.
        if (bookConfigNeedsReload) {
            loadBookConfig();
        }
        // Returns the raw JSON of the current book, read from the cache instance rather than from
        // the map.
        if (TextUtils.isEmpty(key)) {
            try {
                return (String)getRxCache().get(getBookConfigCacheKey(), String.class);
            } catch (Exception e) {
                return "";
            }
        }
        // getAutoConfigValue may call loadConfigValues, which locks the same class object again.
        // Java monitors are reentrant, so this cannot deadlock.
        synchronized (BMSConfigManager.class) {
            Map<String, String> bookConfig = bookConfigCache.get(getBookConfigCacheKey());
            String value = bookConfig == null ? null : bookConfig.get(key);
            // With autoFallback, a book value that is missing or empty falls back to the app-wide
            // value for the same key, which includes the debug override.
            if (TextUtils.isEmpty(value) && autoFallback) {
                value = getAutoConfigValue(key);
            }
            return value == null ? "" : value;
        }
    }

    public static JSONObject getBookConfigJson(String key, boolean autoFallback) {
        String value = getBookConfigValueWithFallback(key, autoFallback);
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonObject = new JSONObject(value);
            } catch (Exception e) {
            }
        }
        // A value that is not a JSON object, such as "true" or "[1]", throws in the constructor
        // and ends as emptyJson.
        return jsonObject == null ? emptyJson : jsonObject;
    }

    /**
     * 拉取帐本配置
     */
    public static void fetchBookConfig() {
        // Offline, or with no current book, nothing is requested and the cached book config stays
        // as it is.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            return;
        }
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        if (accountBookVo == null) {
            return;
        }
        // The key is taken now, before the request starts, so the response is stored under the
        // book it was requested for.
        final String cacheKey = getBookConfigCacheKey();
        // Only one book request is in flight at a time; disposing the previous one stops its
        // callback from running.
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
        }
        fetchDisposable = SsjApi.Companion.create().getCommonBookConfig(ChannelUtil.getChannel(), MyMoneyCommonUtil.getAppVersion(), "", accountBookVo.getBookId(), accountBookVo.getOccasion())
                .subscribeOn(Schedulers.io())
                .map(ResponseBody::string)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            // only a valid JSON response is cached
                            new JSONObject(s);
                            // The key is worked out when the request is made, from the book the
                            // request was sent for.
                            getRxCache().put(cacheKey, s);
                            bookConfigNeedsReload = true;
                        }
                    } catch (Exception e) {
                        TLog.exception("", "platform", "BMSConfigManager", e);
                    }
                }, error -> {
                    TLog.error("", "platform", "BMSConfigManager", "fetchBookConfig error", error);
                });
    }

    /**
     * The latest book-config request, kept so that fetchBookConfig can dispose it when a newer one
     * starts.
     */
    public static volatile Disposable fetchDisposable;

    /**
     * 获取帐本级缓存KEY
     */
    public static String getBookConfigCacheKey() {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        // The result is the cache name plus "_" and the book's unique key, or just the cache name
        // when no book is current. Every key therefore shares the cache-name prefix.
        return RxCacheUniqueName.BMS_CONFIG_CACHE.getCacheName() + (accountBookVo == null ? "" : "_" + accountBookVo.getUniqueKey());
    }

    /**
     * An empty key returns json unchanged. A key absent from valid JSON gives "" through
     * optString. Invalid JSON is logged and returned whole, whatever the key. Example: json
     * {"a":1} with key "a" gives "1".
     */
    public static String extractJsonValue(String json, String key) {
        if (TextUtils.isEmpty(key)) {
            return json;
        }
        try {
            JSONObject parsed = new JSONObject(json);
            return parsed.optString(key);
        } catch (JSONException e) {
            TLog.exception("", "platform", "BMSConfigManager", e);
        }
        return json;
    }

    /**
     * 读取配置信息
     */
    public static void loadConfigValues() {
        try {
            String cacheJson = RxCacheManager.get(RxCacheUniqueName.BMS_CONFIG_CACHE.getCacheName(), String.class);
            // An empty cache returns early with configNeedsReload still true, so every later check
            // reads the cache again until it holds data.
            if (TextUtils.isEmpty(cacheJson)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(cacheJson);
            Iterator<String> keys = jsonObject.keys();
            // The JSON is parsed before the lock is taken, so a malformed string throws first and
            // leaves the old map and the true flag in place.
            synchronized (BMSConfigManager.class) {
                configValues.clear();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String configValue = jsonObject.optString(key);
                    configValues.put(key, configValue);
                }
            }
            // Cleared only after a full successful rebuild.
            configNeedsReload = false;
        }  catch (Exception e) {
            TLog.error("", "platform", "BMSConfigManager", "load config error", e);
        }
    }

    /**
     * 加载帐本配置
     */
    public static boolean loadBookConfig() {
        String cacheJson = "";
        try {
            // A read error is ignored and leaves "", and a null result is treated as empty by the
            // checks below. Either way no map is rebuilt.
            cacheJson = (String)getRxCache().get(getBookConfigCacheKey(), String.class);
        } catch (Exception ignore) {
        }
        synchronized (BMSConfigManager.class) {
            try {
                if (!TextUtils.isEmpty(cacheJson)) {
                    String key = getBookConfigCacheKey();
                    JSONObject jsonObject = new JSONObject(cacheJson);
                    Iterator<String> keys = jsonObject.keys();
                    // The map for this book is reused and cleared in place, and it is created and
                    // put only on first load, which also refreshes its place in the LRU order.
                    Map<String, String> bookConfig = bookConfigCache.get(key);
                    if (bookConfig == null) {
                        bookConfig = new HashMap<>();
                        bookConfigCache.put(key, bookConfig);
                    }
                    // Clearing happens after the parse succeeds, so malformed JSON throws first
                    // and keeps the previous values.
                    bookConfig.clear();
                    while (keys.hasNext()) {
                        String configKey = keys.next();
                        if (TextUtils.isEmpty(configKey)) {
                            continue;
                        }
                        bookConfig.put(configKey, jsonObject.optString(configKey));
                    }
                }
                // Unlike loadConfigValues, the flag is cleared even when the cache was empty. A
                // book with no cached config is therefore not read again until the flag is set
                // once more.
                bookConfigNeedsReload = false;
            } catch (Exception e) {
                TLog.error("", "platform", "BMSConfigManager", "loadBookConfig error", e);
            }
        }
        // True whenever a non-empty raw string was read, even when it failed to parse.
        return cacheJson != null && !cacheJson.isEmpty();
    }


    /**
     * Setting true makes the next getBookConfigValue or getBookConfigValueWithFallback call
     * reparse the cache for the current book.
     */
    public static void setBookConfigNeedsReload(boolean bookConfigNeedsReload) {
        BMSConfigManager.bookConfigNeedsReload = bookConfigNeedsReload;
    }
}
