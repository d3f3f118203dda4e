/*
 * Process-wide entry point, reached through INSTANCE, that ties the splash config, request helper,
 * config cache and resource downloader together. init2 must run first: it stores the Application,
 * creates the SplashConfig and sets up the image cache and logger, and methods that call
 * checkInitialized return early until then. fetchSplash sends a request, filters the reply, saves
 * accepted entries to mConfigStore and then starts downloadResources. pickBestSplash later reads
 * that cache to choose which ad to show.
 */
package com.ixterio.android.splash;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;

import unnamed.AppLogger2;
import unnamed.AppLoggerManager;
import unnamed.BitmapCache2;
import unnamed.ImageCacheOptions;
import unnamed.ImageTransformation;
import io.reactivex.Observable;
import unnamed.RxCacheManager;
import unnamed.SplashAdData;
import unnamed.SplashRequestCallback;
import unnamed.SplashRequestBean;
import unnamed.SplashRequestBuilder;
import unnamed.Schedulers;
import unnamed.ThrowingConsumer;

public final class SplashSdk {
    public static final SplashSdk INSTANCE = new SplashSdk();
    public Application mApplication;
    /**
     * Set only by init2, which flips it before any other setup so repeated calls skip the body.
     */
    public boolean mInitialized = false;
    public SplashConfig mConfig;
    public SplashViewRef mTracker = new SplashViewRef();
    public final SplashConfigCache mConfigStore = new SplashConfigCache();
    public InterceptorRegistry mAdTypeRegistry = new InterceptorRegistry();
    /**
     * Used only to break ties among equally valued splash entries in pickBestSplash.
     */
    public Random mRandom = new SecureRandom();

    public ResourceSeedDownloader mResourceDownloader;
    public SplashRequester mRequestHelper = new SplashRequester();

    public static SplashSdk getInstance() {
        return INSTANCE;
    }

    public <T extends InterceptorRegistry.Interceptor2> SplashSdk setAdTypeHandler(T adType) {
        mAdTypeRegistry.register(adType);
        return this;
    }

    public SplashRequestBuilder createRequest() {
        return createRequestInstance();
    }

    public SplashRequestBuilder createRequestInstance() {
        return new SplashRequestBuilder();
    }

    /**
     * 获取启动广告追踪类
     */
    public SplashViewRef getTracker() {
        return mTracker;
    }

    /**
     * 请求启动广告，配置中设置的回调也会收到结果
     */
    public Observable<SearchResponse> requestSplash(SplashRequestBean request, SplashRequestCallback callback, long timeout) {
        SplashRequestCallback requestCallback = null;
        if (mConfig != null) {
            requestCallback = mConfig.getRequestCallback();
        }
        // When a config-level callback is present, the caller's callback is wrapped so it runs
        // first and the config one second. The caller's callback may be null, and with no config
        // callback it is passed through unchanged.
        if (requestCallback != null) {
            final SplashRequestCallback originCallback = callback;
            final SplashRequestCallback innerCallback = requestCallback;
            callback = new SplashRequestCallback() {
                @Override
                public void onFailure(Throwable throwable) {
                    if (originCallback != null) {
                        originCallback.onFailure(throwable);
                    }
                    innerCallback.onFailure(throwable);
                }

                @Override
                public void onSuccess(List<SplashAdData> configs) {
                    if (originCallback != null) {
                        originCallback.onSuccess(configs);
                    }
                    innerCallback.onSuccess(configs);
                }
            };
        }

        return mRequestHelper.requestSplash(request, callback, timeout);
    }


    /**
     * Logs an error and returns false until init2 has stored the Application.
     */
    public final boolean checkInitialized() {
        if (mApplication == null) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("mApplication is not initialized"))
                    .log();
        }
        return mApplication != null;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 在持有所有的SplashConfig中挑选出最上层的SplashConfig
     */
    @Nullable
    public SplashAdData pickBestSplash() {
        if (!checkInitialized()) {
            return null;
        }
        List<SplashAdData> configs = mConfigStore.getConfigs();
        if (configs.isEmpty()) {
            return null;
        }

        // Drops entries whose plan has no stored bundle, logging that loss, and entries
        // SplashValidator rejects; removal goes through the iterator so the loop stays valid.
        for (Iterator<SplashAdData> iterator = configs.iterator(); iterator.hasNext(); ) {
            SplashAdData loopConfig = iterator.next();
            SplashConfigCache.ConfigBundle configBundle = mConfigStore.getConfig(loopConfig.planId);
            if (configBundle == null) {
                SplashLog.createError()
                        .setThrowable(new RuntimeException("ConfigBundle loss"))
                        .appendExtra("Config", loopConfig)
                        .log();
                iterator.remove();
                continue;
            }
            if (!SplashValidator.shouldShow(configBundle)) {
                iterator.remove();
            }
        }
        Collections.sort(configs, SplashAdData.AD_VALUE_COMPARATOR);

        if (configs.isEmpty()) {
            SplashLog.createInfo()
                    .appendBody("not find best splash, skip")
                    .log();
            return null;
        }

        List<SplashAdData> candidates = new ArrayList<>();

        // The first entry after sorting with AD_VALUE_COMPARATOR sets the target adValue, and
        // every entry with an equal adValue, compared with TextUtils.equals, becomes a candidate.
        SplashAdData bestConfig = configs.get(0);
        for (SplashAdData splashConfig : configs) {
            if (splashConfig != null && TextUtils.equals(bestConfig.adValue, splashConfig.adValue)) {
                candidates.add(splashConfig);
            }
        }
        // The best entry always matches itself, so candidates is non-empty. For adValues "9", "9",
        // "5" after sorting, each "9" entry is chosen with probability one half.
        return candidates.get(mRandom.nextInt(candidates.size()));
    }


    /**
     * Before init2 this returns a new config with a null Context on every call, whose device
     * readers fall back to blank values; that config is not stored.
     */
    public SplashConfig getConfigOrDefault() {
        if (mConfig == null) {
            return new SplashConfig(null);
        }
        return mConfig;
    }

    public SplashConfigCache getConfigStore() {
        return mConfigStore;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Synchronized and one-shot: later calls return the existing config and ignore their context.
     * The Application comes from getApplicationContext, so any Context from the app works.
     */
    public synchronized SplashConfig init2(Context context) {
        if (!mInitialized) {
            mInitialized = true;
            mApplication = (Application) context.getApplicationContext();
            mConfig = new SplashConfig(mApplication);
            RxCacheManager.getInstance().init(mApplication);
            // The image cache key is read from the config just created, setMaxAge receives 200 *
            // 1024 * 1024 = 209715200, and cached bytes are decoded as GifDrawable.
            BitmapCache2.init(mApplication, new ImageCacheOptions.Builder2()
                    .setKey(mConfig.getChannel())
                    .setMaxAge(200 * 1024 * 1024)
                    .setTransformation(new ImageTransformation() {
                        @Override
                        public Drawable transform(byte[] bytes) throws Exception {
                            return new GifDrawable(bytes);
                        }
                    }).build());

            // Routes errors logged through AppLoggerManager into SplashLog, and reports debug mode
            // from the live config so a later setDebugProvider takes effect.
            AppLoggerManager.getInstance().setLogger(new AppLogger2() {
                @Override
                public void logError(String message, Throwable e) {
                    SplashLog.createError()
                            .setThrowable(e)
                            .log();
                }

                @Override
                public Context getContext() {
                    return getApplication();
                }

                @Override
                public boolean isDebug() {
                    return mConfig.isDebug();
                }
            });

        }
        return mConfig;
    }

    public boolean checkAdType(Class<? extends InterceptorRegistry.Interceptor2> adType, Object data) {
        return mAdTypeRegistry.intercept(adType, data);
    }

    public SplashSdk downloadResources() {
        if (!checkInitialized()) {
            return this;
        }
        // The downloader is created lazily under the instance lock so that concurrent calls build
        // only one.
        synchronized (this) {
            if (mResourceDownloader == null) {
                mResourceDownloader = new ResourceSeedDownloader(mApplication);
            }
        }
        List<ResourceSeed> seeds = mConfigStore.getResources();
        // No cached resource seeds means nothing to download; the call still returns this for
        // chaining.
        if (seeds.isEmpty()) {
            SplashLog.createInfo()
                    .appendBody("No resource seed found, no download required")
                    .log();
            return this;
        }
        mResourceDownloader.receiveSeeds(seeds);
        return this;
    }

    public SplashSdk fetchSplash(SplashRequestBuilder builder, SplashRequestCallback callback) {
        // Uses a timeout of 15 * 1000 = 15000, the same fallback fetchSplashWithTimeout applies to
        // a zero or negative timeout.
        return fetchSplashWithTimeout(builder, callback, 15 * 1000);
    }

    public SplashSdk fetchSplashWithTimeout(SplashRequestBuilder builder, SplashRequestCallback callback, long timeout) {
        // mConfig is set only by init2, so calling this first logs an error and sends nothing.
        if (mConfig == null) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("SplashConfig is not defined. Call method B to define init(Context context) "))
                    .log();
            return this;
        }
        // Subscribes and observes on the IO scheduler, so the reply handling below, including
        // cache writes and the download start, runs off the calling thread.
        requestSplash(builder.build(), callback, timeout > 0 ? timeout : 15 * 1000)
                .subscribeOn(Schedulers.getIo())
                .observeOn(Schedulers.getIo())
                .subscribe(new ThrowingConsumer<SearchResponse>() {
                    @Override
                    public void accept(SearchResponse response) throws Exception {
                        if (response.isSuccess()) {
                            List<SplashAdData> originalList = response.parseBeanList(SplashAdData.class);
                            List<SplashAdData> processList = new ArrayList<>();
                            // Entries are kept only when the response version is "1.2" and their
                            // adFrom is "0". Any other version keeps none, and saveConfigs is
                            // skipped when nothing remains.
                            if ("1.2".equals(response.version)) {
                                for (SplashAdData item : originalList) {
                                    if ("0".equals(item.adFrom)) {
                                        processList.add(item);
                                    }
                                }
                            }
                            if (processList.size() > 0) {
                                configStoreOf(SplashSdk.this).saveConfigs(processList);
                            }
                        } else {
                            SplashLog.createError()
                                    .setThrowable(new RuntimeException("request fail"))
                                    .appendExtra("Response", response)
                                    .log();
                        }
                        // Runs after both successful and unsuccessful responses, so seeds already
                        // cached are still downloaded; an error from the request itself only
                        // reaches the logging consumer below.
                        downloadResources();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        SplashLog.createError()
                                .setThrowable(throwable)
                                .log();
                    }
                });

        return this;
    }

    /**
     * Static accessors return the raw fields, which are null before init2 except the
     * always-present config store.
     */
    public static Application applicationOf(SplashSdk obj) {
        return obj.mApplication;
    }

    public static SplashConfig splashConfigOf(SplashSdk obj) {
        return obj.mConfig;
    }

    public static SplashConfigCache configStoreOf(SplashSdk obj) {
        return obj.mConfigStore;
    }

}
