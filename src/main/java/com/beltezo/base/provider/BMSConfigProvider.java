/*
 * Declares a configuration source: fetchConfig returns an Observable for asynchronous loading,
 * while string, typed-object and JSON getters read values by key, with separate book-level
 * variants.
 */
package com.beltezo.base.provider;

import android.content.Context;

import org.json.JSONObject;

import unnamed.ContextInitializer;
import io.reactivex.Observable;

public interface BMSConfigProvider extends ContextInitializer {

    @Override
    void init(Context context);

    Observable<String> fetchConfig();

    void fetchBookConfig();

    String getConfig(String key);

    String getBookConfig(String key);

    <T> T getConfigObj(String key, Class<T> cls);

    <T> T getConfigObj(String key, Class<T> cls, T def);

    JSONObject getBookJSONConfig(String key);

    JSONObject getBookJSONConfig(String key, boolean realData);
}
