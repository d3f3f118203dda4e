/*
 * Fragment that is on the EventBus from create to destroy through a WeakEventReceiver wrapping
 * itself, and takes the current group from AccountBookManager as its event group.
 */
package com.beltezo.base.ui;

import android.os.Bundle;

import unnamed.AccountBookManager;
import unnamed.EventBus;
import unnamed.GroupedEventReceiver;
import unnamed.LogHelper;
import unnamed.WeakEventReceiver;

/**
 * Fragment 支持事件通知和处理.
 */
public abstract class BaseObserverFragment extends BaseFragment implements GroupedEventReceiver {

    public WeakEventReceiver lifecycleObserver = new WeakEventReceiver(this);

    @Override
    public String getGroup() {
        return AccountBookManager.getInstance().getGroup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHelper.logDebug(getClass().getSimpleName(), "fragment onCreate()");

        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events can arrive
        // before the view exists.
        EventBus.register(lifecycleObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(lifecycleObserver);
    }
}
