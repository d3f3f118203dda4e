/*
 * Keeps the cached splash plans in memory as a map from plan id to a bundle that pairs each ad
 * config with its time record. The map is rebuilt from two cached JSON strings whenever the dirty
 * flag is set. Each reading or recording method calls getConfigMap first, so the map is refreshed
 * before use. recordClick, recordShow and recordSkip stamp a time on the bundle's record and
 * persist every record through saveStatus. Both save methods set the dirty flag, so the next read
 * rebuilds the map from the cache. Every access to the map in this class locks on the map itself.
 */
package com.ixterio.android.splash;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

import unnamed.JsonUtils;
import unnamed.JsonUtils3;
import unnamed.RxCacheManager;
import unnamed.SplashAdData;

/**
 * 管理缓存的广告计划的类，负责从本地缓存中读配置计划并解析，
 * 并且提供{@link #recordClick(String)} / {@link #recordShow(String)} / {@link #recordSkip(String)}
 * 以上三个接口来记录广告的点击，显示，跳过的状态
 */
public final class SplashConfigCache {

    /**
     * Keyed by plan id. loadCache clears and refills it while holding the map's own lock, and the
     * other methods take the same lock before reading it.
     */
    public final Map<String, ConfigBundle> configs = new HashMap<>();

    /**
     * Starts true so the first read triggers a load. The save methods set it again, and loadCache
     * clears it inside the lock.
     */
    public final AtomicBoolean dirty = new AtomicBoolean(true);

    public SplashConfigCache() {
    }

    /**
     * Copies the bundles while holding the lock and unwraps them after releasing it, so the
     * returned list does not change on a later reload. Its order follows HashMap iteration, not
     * the cached order.
     */
    public List<SplashAdData> getConfigs() {
        getConfigMap();
        List<SplashAdData> configs = new ArrayList<>();
        List<ConfigBundle> cs;
        synchronized (this.configs) {
            cs = new ArrayList<>(this.configs.values());
        }
        for (ConfigBundle bundle : cs) {
            configs.add(bundle.config);
        }
        return configs;
    }

    /**
     * Flattens the items produced by each config's createAdItems, so one plan can contribute any
     * number of resources.
     */
    public List<ResourceSeed> getResources() {
        getConfigMap();
        List<SplashAdData> configs = getConfigs();
        List<ResourceSeed> resources = new ArrayList<>();
        for (SplashAdData config : configs) {
            resources.addAll(config.createAdItems());
        }
        return resources;
    }

    /**
     * If the plan id is not in the map, the miss is logged and nothing is stored. Otherwise
     * clickTime is stamped and all records are persisted. isSchemeDue reads clickTime for scheme
     * "3".
     */
    public void recordClick(String planId) {
        getConfigMap();
        ConfigBundle bundle;
        synchronized (configs) {
            bundle = configs.get(planId);
        }

        if (bundle == null) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("not find config "))
                    .appendExtra("PlanId", planId)
                    .log();
        } else {
            bundle.status.clickTime = System.currentTimeMillis();
            SplashLog.createInfo()
                    .appendBody("config click")
                    .appendExtra("Config", bundle)
                    .log();
            saveStatus();
        }
    }

    /**
     * Returns the live map, not a copy, after reloading if the flag is set.
     */
    public final Map<String, ConfigBundle> getConfigMap() {
        if (dirty.get()) {
            loadCache();
        }
        return configs;
    }

    /**
     * A null or empty plan id returns null without a lookup, but a pending reload still runs
     * first.
     */
    public ConfigBundle getConfig(String planId) {
        getConfigMap();
        if (TextUtils.isEmpty(planId)) {
            return null;
        }
        synchronized (configs) {
            return configs.get(planId);
        }
    }

    /**
     * Uses double-checked loading. The read outside the lock is cheap, and getAndSet inside the
     * lock lets only one thread rebuild per dirty flip. Threads that waited on the lock then find
     * false and skip. The flag is cleared before parsing, so a failed load is not retried until
     * the next save.
     */
    public void loadCache() {
        if (dirty.get()) {
            synchronized (configs) {
                if (dirty.getAndSet(false)) {
                    configs.clear();
                    try {
                        // Reads the stored time records first, then the stored plan list.
                        String status = RxCacheManager.get("msplash_status_configs_cache", String.class);
                        String cfgs = RxCacheManager.get("msplash_configs_cache", String.class);
                        Map<String, PlanTimeRecord> recordMap = new HashMap<>();

                        if (!TextUtils.isEmpty(status)) {
                            List<PlanTimeRecord> records = JsonUtils.parseList(status, PlanTimeRecord.class);
                            if (records != null) {
                                for (PlanTimeRecord record : records) {
                                    // Records that are null or have no plan id are dropped. If two
                                    // records share an id, the later one replaces the earlier.
                                    if (record == null || TextUtils.isEmpty(record.planId)) continue;
                                    recordMap.put(record.planId, record);
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(cfgs)) {
                            List<SplashAdData> cs = JsonUtils.parseList(cfgs, SplashAdData.class);
                            if (cs != null) {
                                for (SplashAdData bean : cs) {
                                    // Invalid configs are skipped before any record is looked up
                                    // for them.
                                    if (!SplashValidator.isConfigValid(bean)) continue;
                                    PlanTimeRecord record = recordMap.get(bean.planId);
                                    // A plan with no saved record gets a new one whose createTime
                                    // is now.
                                    if (record == null) {
                                        record = new PlanTimeRecord(bean.planId);
                                        record.createTime = System.currentTimeMillis();
                                    }
                                    // Plans for which the SDK's checkAdType returns true are left
                                    // out of the map.
                                    if (SplashSdk.getInstance().checkAdType(InterceptorRegistry.ItemInterceptor.class, bean))
                                        continue;
                                    // Duplicate plan ids in the config list overwrite earlier
                                    // entries. Records whose plan is absent never enter the map,
                                    // so the next saveStatus does not write them back.
                                    this.configs.put(bean.planId, new ConfigBundle(bean.planId, bean, record));
                                }
                            }
                        }
                        SplashLog.createInfo()
                                .appendBody("refresh config cache")
                                .appendExtra("Config", cfgs)
                                .appendExtra("Status", status)
                                .appendExtra("Cache", configs.values())
                                .log();
                    } catch (Exception e) {
                        // Any failure is logged. Entries put before the failure stay in the map.
                        SplashLog.createError().setThrowable(e).log();
                    }
                }
            }
        }
    }

    /**
     * Snapshots the records while holding the lock and serializes them after releasing it. Setting
     * dirty makes the next read rebuild the bundles from the saved JSON. On a JSONException
     * nothing is saved and the flag is left as it was.
     */
    public final void saveStatus() {
        List<PlanTimeRecord> records = new ArrayList<>();
        synchronized (configs) {
            for (ConfigBundle bundle : configs.values()) {
                records.add(bundle.status);
            }
        }
        try {
            RxCacheManager.save("msplash_status_configs_cache", JsonUtils3.toJsonString(records));
            dirty.set(true);
            SplashLog.createInfo()
                    .appendBody("status changed")
                    .appendExtra("Status", records)
                    .log();
        } catch (JSONException e) {
            SplashLog.createError().setThrowable(e).log();
        }
    }

    /**
     * Replaces the whole stored plan list. Saved time records stay under their own key and are
     * matched to plans by id on the next load.
     */
    public void saveConfigs(List<SplashAdData> configs) {
        try {
            String json = JsonUtils3.toJsonString(configs);
            RxCacheManager.save("msplash_configs_cache", json);
            dirty.set(true);
            SplashLog.createInfo()
                    .appendBody("save new configs")
                    .appendExtra("Config", json)
                    .log();
        } catch (JSONException e) {
            SplashLog.createError().setThrowable(e).log();
        }
    }

    /**
     * Stamps showTime, which scheme "1" in isSchemeDue compares against today.
     */
    public void recordShow(String planId) {
        getConfigMap();
        ConfigBundle bundle;
        synchronized (configs) {
            bundle = configs.get(planId);
        }

        if (bundle == null) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("not find config "))
                    .appendExtra("PlanId", planId)
                    .log();
        } else {
            bundle.status.showTime = System.currentTimeMillis();
            SplashLog.createInfo()
                    .appendBody("config show")
                    .appendExtra("Config", bundle)
                    .log();
            saveStatus();
        }
    }

    /**
     * Stamps closeTime, then persists all records like the other record methods.
     */
    public void recordSkip(String planId) {
        getConfigMap();
        ConfigBundle bundle;
        synchronized (configs) {
            bundle = configs.get(planId);
        }

        if (bundle == null) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("not find config "))
                    .appendExtra("PlanId", planId)
                    .log();
        } else {
            bundle.status.closeTime = System.currentTimeMillis();
            SplashLog.createInfo()
                    .appendBody("config skip")
                    .appendExtra("Config", bundle)
                    .log();
            saveStatus();
        }
    }

    /**
     * Pairs a config with its mutable time record. loadCache passes the config's own planId as the
     * key.
     */
    public static class ConfigBundle {
        public final String planId;

        public final SplashAdData config;

        public final PlanTimeRecord status;

        public ConfigBundle(String planId, SplashAdData config, PlanTimeRecord status) {
            this.planId = planId;
            this.config = config;
            this.status = status;
        }
    }
}
