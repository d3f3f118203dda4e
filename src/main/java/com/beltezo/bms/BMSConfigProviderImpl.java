package com.beltezo.bms;

import android.content.Context;

import com.beltezo.base.provider.BMSConfigProvider;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * The BMS remote configuration service (route /PlatFormModule/bms_config_provider): the module
 * face of BMSConfigManager, which fetches, caches and reads the global and the book configs.
 */
public class BMSConfigProviderImpl implements BMSConfigProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public Observable<String> fetchConfig() {
        return BMSConfigManager.fetchConfig();
    }

    @Override
    public void fetchBookConfig() {
        BMSConfigManager.fetchBookConfig();
    }

    @Override
    public String getConfig(String key) {
        return BMSConfigManager.getAutoConfigValue(key);
    }

    @Override
    public String getBookConfig(String key) {
        return BMSConfigManager.getBookConfigValue(key);
    }

    @Override
    public <T> T getConfigObj(String key, Class<T> cls) {
        return BMSConfigManager.getConfigObject(key, cls);
    }

    @Override
    public <T> T getConfigObj(String key, Class<T> cls, T def) {
        return BMSConfigManager.getConfigObjectOrDefault(key, cls, def);
    }

    /**
     * The book's own config only; the two-argument form with true falls back to the global config.
     */
    @Override
    public JSONObject getBookJSONConfig(String key) {
        return BMSConfigManager.getBookConfigJson(key, false);
    }

    @Override
    public JSONObject getBookJSONConfig(String key, boolean realData) {
        return BMSConfigManager.getBookConfigJson(key, realData);
    }
}
