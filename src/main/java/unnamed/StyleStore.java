package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;

/**
 * Keeps the style a completed precision task answered, per account and task, in the app's cache.
 */
public final class StyleStore {

    private StyleStore() {
    }

    public static void saveStyle(ActionTrigger<?> trigger, StyleConfig config) {
        RxCacheManager.put(AdCacheManager.getTriggerCacheKey() + "_style_" + trigger.getId(), config);
    }
}
