package com.beltezo.base.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.BaseItem2;
import unnamed.ContextInitializer;
import unnamed.SourceLoader;

public interface PrecisionAdProvider extends ContextInitializer {

    @Override
    void init(Context context);

    void notifyAction(@NonNull BaseItem2 baseItem);

    <S, T extends BaseItem2> void registerDataProcessor(int grade, SourceLoader<S, T> adSourceLoader);

    <S, T extends BaseItem2> void notifyAction(int eventType, S adItem);

    <T> T getCollectionRequest(BaseItem2 baseItem, @NonNull Class<T> classType);

    /**
     * Takes no arguments and returns nothing, so callers get no result from it.
     */
    void refresh();

    void notifyAction(@NonNull BaseItem2 baseItem, long delayMillis);

    void notifyAction(@NonNull int eventType);
}
