/*
 * Single shared holder for ad state on the home page's bottom board. It keeps the current AdData,
 * an enabled flag and a weak reference to one AdAction view. setAdAction registers a view and
 * binds the data to it at once if data is already present. removeAdAction resets and drops that
 * view only when it is the one registered. As an EventObserver it lists the single event
 * "suiteChange".
 */
package com.beltezo.biz.main.bottomboard.manager;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.beltezo.biz.main.bottomboard.data.AdData;
import com.ixterio.event.EventObserver;

import java.lang.ref.WeakReference;

/**
 * 首页底部信息面板广告辅助类，单例
 */
public final class BottomBoardAdHelper implements EventObserver {

    /**
     * Created eagerly in the static block, so getInstance() never returns null.
     */
    public static final BottomBoardAdHelper uniqueInstance;

    public static BottomBoardAdHelper getInstance() {
        return uniqueInstance;
    }

    static {
        uniqueInstance = new BottomBoardAdHelper();
    }

    public AdData adData;
    /**
     * The reference is weak so this singleton does not keep the view alive; get() can return null
     * once the view is collected.
     */
    public WeakReference<AdAction> adActionRef;

    public boolean adEnabled;


    public boolean isAdEnabled() {
        return adEnabled;
    }

    @WorkerThread
    public void requestAd() {

    }

    public void refresh() {

    }

    public void showAd() {

    }

    public void hideAd() {

    }

    /**
     * A null action is ignored. A new action replaces the previous reference without calling
     * reset() on the old one.
     */
    public void setAdAction(AdAction adAction) {
        if (adAction != null){
            this.adActionRef = new WeakReference<>(adAction);
            if (adData != null){
                adAction.bindAd(adData);
            }
        }

    }

    /**
     * Only the currently registered instance is reset and cleared; passing any other instance
     * leaves the state unchanged.
     */
    public void removeAdAction(AdAction adAction) {
        if (adActionRef != null && adActionRef.get() == adAction){
            adActionRef.get().reset();
            adActionRef = null;
        }
    }

    public void setAdEnabled(boolean enable){
        this.adEnabled = enable;
    }

    private void update() {

    }


    /********************
     * Event Observer     *
     * *********************/

    @Override
    public String getGroup() {
        return "";
    }

    @Override
    public String[] listEvents() {
        return new String[]{"suiteChange"};
    }

    @Override
    public void onEvent(String event, Bundle eventArgs) {

    }

    /******************
     *      Type      *
     * ******************/

    public interface AdAction {
        boolean bindAd(AdData data);
        boolean reset();
    }

    public static class AdResult {

    }
}
