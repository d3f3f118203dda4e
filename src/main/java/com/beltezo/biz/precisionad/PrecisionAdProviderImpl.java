/*
 * Adapts the PrecisionAdProvider interface onto static helpers: item lookups, loader registration
 * and the four notifyAction overloads go straight to AdDispatcher, and refresh resets the shared
 * TriggerManager instance. The class has no fields, so any state lives behind those static entry
 * points, and separate instances behave the same.
 */
package com.beltezo.biz.precisionad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.beltezo.base.provider.PrecisionAdProvider;

import unnamed.AdDispatcher;
import unnamed.PrecisionAdItem;
import unnamed.SourceLoader;
import unnamed.TriggerManager;

public class PrecisionAdProviderImpl implements PrecisionAdProvider {

    @Override
    public <T> T getCollectionRequest(PrecisionAdItem item, @NonNull Class<T> clazz) {
        // The requested type travels with the item so AdDispatcher can return a result already
        // typed as T.
        return AdDispatcher.findAction(item, clazz);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void notifyAction(@NonNull int actionId) {
        AdDispatcher.dispatchById(actionId);
    }

    @Override
    public void refresh() {
        // Resets the singleton rather than a local copy, so every caller of TriggerManager sees
        // the reset.
        TriggerManager.getInstance().reset();
    }

    @Override
    public <S, T extends PrecisionAdItem> void registerDataProcessor(int dataType, SourceLoader<S, T> sourceLoader) {
        AdDispatcher.register(dataType, sourceLoader);
    }

    @Override
    public void notifyAction(@NonNull PrecisionAdItem action) {
        AdDispatcher.dispatchAction(action);
    }

    @Override
    public void notifyAction(@NonNull PrecisionAdItem action, long delay) {
        // The delay is passed through unchanged; AdDispatcher decides its unit and scheduling.
        AdDispatcher.dispatchDelayed(action, delay);
    }

    @Override
    public <S, T extends PrecisionAdItem> void notifyAction(int actionID, S sourceData) {
        // Unlike the other overloads, this one hands over raw source data instead of a ready
        // PrecisionAdItem.
        AdDispatcher.notifyAd(actionID, sourceData);
    }
}
