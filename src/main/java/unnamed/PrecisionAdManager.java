/*
 * Singleton that, when AdCacheManager reports enabled, requests the style for a trigger, records
 * and reloads triggers, and announces the result; login and logout events reset trigger state.
 * Construction registers the instance on the event bus and adds a logger to the trigger
 * dispatcher. loadStyle zips the style request with the trigger, records it on code 0 and reloads
 * triggers on code 0 or 3. On success it saves any nonzero style, posts a completion event and
 * fires the trigger, while a failure or error dispatches the trigger as added.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import android.os.Bundle;

import com.beltezo.biz.precisionad.display.bean.PopupStyleDisplay;
import com.beltezo.biz.precisionad.display.bean.StyleResponse;
import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 精准营销
 */
public final class PrecisionAdManager implements GroupedEventReceiver {
    public static final PrecisionAdManager INSTANCE = new PrecisionAdManager();

    public PrecisionAdManager() {
        // 登录、注销事件监听
        EventBus.register(this);
        // Each construction adds one more logger to the shared dispatcher.
        TriggerDispatcher.getInstance().addListener(new PrecisionAdLogger());
    }

    public static PrecisionAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * 清除trigger
     */
    public static void clearTriggers() {
        // This method and the next two do nothing unless AdCacheManager.isEnabled is true.
        if (AdCacheManager.isEnabled()) {
            TriggerManager.getInstance().clear();
        }
    }

    /**
     * 重置trigger
     */
    public void refreshTrigger() {
        if (AdCacheManager.isEnabled()) {
            LogHelper.logDebug("PrecisionAd", "trigger refresh");
            TriggerManager.getInstance().reset();
        }
    }

    /**
     * 加载最新的trigger
     */
    public void clearStyle() {
        if (AdCacheManager.isEnabled()) {
            // Calls loadTriggers rather than anything about styles; loadStyle uses it to reload
            // triggers after a response.
            TriggerManager.getInstance().loadTriggers();
        }
    }

    /**
     * 请求trigger对应的样式，刷新trigger
     */
    public <T extends ITrigger> boolean loadStyle(PrecisionAdItem source, final ActionTrigger<T> trigger) {
        if (!AdCacheManager.isEnabled()) {
            // When disabled, no request is made and the result is false; true only means the
            // request was started.
            return false;
        }
        // Captured at call time, so the login state when the request is made, not when the
        // response arrives, decides whether recommend ids are applied.
        final boolean taskListenerMode = AdCacheManager.isNotLoggedIn();
        Map params = source != null ? source.getParams() : null;
        // Observable.just emits the trigger once, so zip pairs it with the first style response;
        // the trigger id is cast to int for the request.
        Observable.zip(PrecisionTaskApi.requestPrecisionStyle((int) trigger.getId(), params),
                Observable.just(trigger), new BiFunction<StyleResponse, ActionTrigger<T>, StyleResponse>() {
                    @Override
                    public StyleResponse apply(StyleResponse t1, ActionTrigger<T> t2) throws Exception {
                        // Code 0 counts as success and is the only case that records the trigger;
                        // the response passes on unchanged either way.
                        if (t1 != null && t1.getErrCode() == 0) {
                            TriggerManager.getInstance().recordTrigger(t2);
                        }
                        return t1;
                    }
                }).doOnNext(new ThrowingConsumer<StyleResponse>() {
            @Override
            public void accept(StyleResponse styleResponse) throws Exception {
                // Codes 0 and 3 reload triggers; a null response or any other code does not.
                if (styleResponse != null && (styleResponse.getErrCode() == 0 || styleResponse.getErrCode() == 3)) {
                    clearStyle();
                }
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).observeOn(SchedulerProvider.getMainScheduler())
                .doOnNext(new ThrowingConsumer<StyleResponse>() {
                    @Override
                    public void accept(StyleResponse styleResponse) throws Exception {
                        // Runs after observeOn, on the main scheduler, and acts only for a caller
                        // who was not logged in and only on code 0.
                        if (taskListenerMode && styleResponse != null && styleResponse.getErrCode() == 0) {
                            applyTriggerStyle(trigger, styleResponse);
                        }
                    }
                })
                .subscribe(new ThrowingConsumer<StyleResponse>() {
                    @Override
                    public void accept(StyleResponse styleResponse) throws Exception {
                        if (styleResponse != null && styleResponse.getErrCode() == 0) {
                            StyleConfig config = styleResponse.getItems();
                            // A success with no items ends here, with no event and no dispatch.
                            if (config == null) {
                                return;
                            }
                            // A style id of 0 skips saving, yet AdCacheManager still records, the
                            // completion event is posted and the trigger is fired.
                            if (config.getStyleId() != 0) {
                                StyleStore.saveStyle(trigger, config);
                            }
                            AdCacheManager.recordTrigger();
                            Bundle bundle = new Bundle();
                            bundle.putLong("taskID", trigger.getId());
                            EventBus.post("precisionTaskCompleted", bundle);
                            TriggerDispatcher.getInstance().dispatchTriggerFired(trigger, config);
                            LogHelper.logTag("platform", "PrecisionAd",
                                    String.format("complete precsition task %d success, get style \n%s", trigger.getId(), config.getStyle()));
                        } else {
                            // Null responses and nonzero codes send the trigger out as added
                            // instead of fired.
                            TriggerDispatcher.getInstance().dispatchTriggerAdded(trigger);
                            LogHelper.logTag("platform", "PrecisionAd",
                                    "complete precsition task %d fail, get style error");
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("广告", "platform", "PrecisionAdManager", throwable);
                        // Errors raised upstream or by the consumers above are logged and handled
                        // like a failed response.
                        TriggerDispatcher.getInstance().dispatchTriggerAdded(trigger);
                    }
                });
        return true;
    }

    /**
     * 添加监听
     */
    public void addListener(TriggerListener listener) {
        TriggerManager.getInstance().handleEvent(listener);
    }

    /**
     * 处理广告账户信息
     */
    public void onAccountChanged(PrecisionAdItem item) {
        // Tracks only when enabled and the item is non-null and valid.
        if (AdCacheManager.isEnabled() && item != null && item.isValid()) {
            AccountTracker.getInstance().track(item);
        }
    }

    /**
     * 应用触发器样式
     */
    public static void applyTriggerStyle(ActionTrigger trigger, StyleResponse response) {
        updateRecommendIds(trigger, response);
    }

    /**
     * 更新对应trigger的推荐id
     */
    public static <T extends ITrigger> void updateRecommendIds(ActionTrigger<T> trigger, StyleResponse response) {
        StyleConfig config = response.getItems();
        // With null items, nothing is saved.
        if (config == null) {
            return;
        }
        long styleId = config.getStyleId();
        List<Integer> newIds = new ArrayList<>();
        // Only style ids 1 and 2 are read as a popup display; every other id saves an empty list.
        if (styleId == 1L || styleId == 2L) {
            PopupStyleDisplay display = config.createDisplay(trigger.getId(), PopupStyleDisplay.class);
            if (display != null) {
                List<PopupStyleDisplay.RecommendsBean> recommendsBeans = display.getRecommends();
                if (recommendsBeans != null) {
                    for (PopupStyleDisplay.RecommendsBean item : recommendsBeans) {
                        // Null entries are skipped; order and duplicates are kept.
                        if (item == null) {
                            continue;
                        }
                        newIds.add(item.getId());
                    }
                }
            }
        }
        RecommendCache.getInstance().saveRecommendIds((int) trigger.getId(), newIds);
    }

    @Override
    public String getGroup() {
        return "";
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"loginMymoneyAccountSuccess", "logoutMymoneyAccount"};
    }

    @Override
    public void onReceive2(String eventName, Bundle eventData) {
        //注销和登录需要重置trigger
        clearTriggers();
        // Together with clearTriggers above, both events clear, reset and reload triggers in that
        // order; only a login also clears every cached recommend id.
        refreshTrigger();
        clearStyle();
        if ("loginMymoneyAccountSuccess".equals(eventName)) {
            RecommendCache.getInstance().clearAll();
        }
    }
}
