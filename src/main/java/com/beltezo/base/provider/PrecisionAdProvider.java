/*
 * Declares an ad-event hub: data processors are registered by integer grade with a SourceLoader,
 * and actions are reported by item, by item after a delay in milliseconds or by event type,
 * alongside refresh and typed collection-request lookup.
 */
package com.beltezo.base.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.PrecisionAdItem;
import unnamed.ContextInitializer;
import unnamed.SourceLoader;

public interface PrecisionAdProvider extends ContextInitializer {

    @Override
    void init(Context context);

    void notifyAction(@NonNull PrecisionAdItem baseItem);

    <S, T extends PrecisionAdItem> void registerDataProcessor(int grade, SourceLoader<S, T> adSourceLoader);

    <S, T extends PrecisionAdItem> void notifyAction(int eventType, S adItem);

    <T> T getCollectionRequest(PrecisionAdItem baseItem, @NonNull Class<T> classType);

    void refresh();

    void notifyAction(@NonNull PrecisionAdItem baseItem, long delayMillis);

    void notifyAction(@NonNull int eventType);
}
