/*
 * Counts the splash resource downloads made each day and reports when a daily limit is reached,
 * through three handlers set on the splash SDK. The download handler adds each finished, uncached
 * file's size and a count of one to daily counters kept in AppKv. The two seed handlers compare
 * those counters with limits from the "splash" config and return true once either limit is met.
 * The counters reset whenever the stored record time is not today, and a volatile flag lets repeat
 * checks skip the counters.
 */
package com.beltezo.biz.splash;

import unnamed.WidgetManager;
import com.beltezo.biz.splash.presenter.SplashConfigMetadata;
import com.beltezo.data.kv.AppKv;
import com.beltezo.utils.DateUtils;
import com.ixterio.android.splash.InterceptorRegistry;
import com.ixterio.android.splash.ResourceSeed;
import com.ixterio.android.splash.SplashSdk;

import java.util.List;

import unnamed.SplashCacheEntry;

public class SplashDownloadInterceptor {
    /**
     * Declared volatile so a value written on one thread is seen by others. Once set, later checks
     * on the same day return true without reading the counters; the flag is cleared when the
     * limit no longer applies.
     */
    public volatile boolean limitReachd = false;

    /**
     * The three handlers are chained on one SDK instance. Each catches every exception, so a
     * failure in counting or in reading config never reaches the SDK.
     */
    public void registerInterceptors() {
        SplashSdk.getInstance()
                .setAdTypeHandler(new InterceptorRegistry.DownloadInterceptor() {
                    @Override
                    public boolean intercept(SplashCacheEntry report) {
                        try {
                            // Only records usage; it returns false in every case, so this handler
                            // never reports a limit itself.
                            handleReport(report);
                        } catch (Exception e) {

                        }
                        return false;
                    }
                })
                .setAdTypeHandler(new InterceptorRegistry.SeedListInterceptor() {
                    @Override
                    public boolean intercept(List<ResourceSeed> seeds) {
                        try {
                            // The cached flag avoids reading config and counters again; on any
                            // exception the handler returns false, reporting no limit.
                            if (isLimitReachd()) {
                                return true;
                            }
                            return checkDownloadLimit();
                        } catch (Exception e) {
                            return false;
                        }
                    }
                })
                .setAdTypeHandler(new InterceptorRegistry.SeedInterceptor() {
                    @Override
                    public boolean intercept(ResourceSeed seed) {
                        try {
                            if (isLimitReachd()) {
                                return true;
                            }
                            return checkDownloadLimit();
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
    }

    private void handleReport(SplashCacheEntry report) {
        // Only a ready file that was not already cached is counted, so cache hits add nothing to
        // the totals.
        if (report.isReady && !report.isCached) {
            if (report.cacheFile != null) {
                AppKv kv = AppKv.INSTANCE;
                long downloadTotal = 0;
                int downloadCount = 0;
                // Counters are reset once a new day begins
                if (!DateUtils.isToday(kv.getSplashResourcesRecordTime())) {
                    kv.setSplashResourcesDownloadSize(0L);
                    kv.setSplashResourcesDownloadCount(0);
                    kv.setSplashResourcesRecordTime(System.currentTimeMillis());
                } else {
                    downloadTotal = kv.getSplashResourcesDownloadSize();
                    downloadCount = kv.getSplashResourcesDownloadCount();
                }
                // With 3 downloads of 2,000,000 bytes in total recorded today, a 500,000-byte file
                // makes the totals 4 and 2,500,000.
                downloadTotal += report.cacheFile.length();
                downloadCount += 1;

                kv.setSplashResourcesDownloadSize(downloadTotal);
                kv.setSplashResourcesDownloadCount(downloadCount);
                kv.setSplashResourcesRecordTime(System.currentTimeMillis());
            }
        }
    }

    private boolean checkDownloadLimit() {
        // The default SplashConfigMetadata is supplied for the case where the config has no
        // "splash" entry.
        SplashConfigMetadata metadata = WidgetManager.getConfigService().getConfigObj("splash", SplashConfigMetadata.class,
                new SplashConfigMetadata());
        AppKv kv = AppKv.INSTANCE;
        long downloadTotal = 0;
        int downloadCount = 0;
        if (!DateUtils.isToday(kv.getSplashResourcesRecordTime())) {
            kv.setSplashResourcesDownloadSize(0L);
            kv.setSplashResourcesDownloadCount(0);
            kv.setSplashResourcesRecordTime(System.currentTimeMillis());
        } else {
            downloadTotal = kv.getSplashResourcesDownloadSize();
            downloadCount = kv.getSplashResourcesDownloadCount();
        }
        // The size limit is configured in megabytes
        if (downloadCount >= metadata.getMaxDownloadCount()
                || downloadTotal >= metadata.getMaxDownloadSizeMb() * 1024.0 * 1024.0) {
            // For a 20 MB limit the byte threshold is 20 × 1024 × 1024 = 20,971,520. Reaching that
            // or the count limit sets the flag, and staying below both clears it.
            limitReachd = true;
            return true;
        } else {
            limitReachd = false;
            return false;
        }
    }

    private boolean isLimitReachd() {
        // The flag counts only while the record time is still today, so on a new day the handlers
        // fall through to checkDownloadLimit, which resets the counters.
        return limitReachd && DateUtils.isToday(AppKv.INSTANCE.getSplashResourcesRecordTime());
    }
}
