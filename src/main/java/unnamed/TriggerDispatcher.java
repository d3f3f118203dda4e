/*
 * Process-wide singleton that fans trigger events out to registered TriggerListener objects. Each
 * dispatch method loops over every listener in the set and hands its arguments to one listener
 * callback, so a listener must be registered through addListener before the events it needs are
 * dispatched. The listener set is the only state, shared by all callers of getInstance.
 */
package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TriggerDispatcher {

    public static final TriggerDispatcher instance = new TriggerDispatcher();
    /**
     * A HashSet, so a listener added twice is called once per event and the call order is
     * unspecified; adding a listener from inside a callback makes the iterator throw
     * ConcurrentModificationException.
     */
    public final Set<TriggerListener> triggerListeners = new HashSet<>();

    public static TriggerDispatcher getInstance() {
        return instance;
    }

    public void dispatchListLoaded(List<ActionTrigger<? extends ITrigger>> adConfigItems) {
        for (TriggerListener listener : triggerListeners) {
            listener.onTriggersReset(adConfigItems);
        }
    }

    public void dispatchListRemoved(List<ActionTrigger<? extends ITrigger>> adConfigItems) {
        for (TriggerListener listener : triggerListeners) {
            listener.onTriggersLoaded(adConfigItems);
        }
    }

    public void dispatchTriggerAdded(ActionTrigger<? extends ITrigger> adConfigItem) {
        for (TriggerListener listener : triggerListeners) {
            listener.onTriggerChanged(adConfigItem);
        }
    }

    public void dispatchTriggerFired(ActionTrigger<? extends ITrigger> triggerActionTrigger, StyleConfig styleConfig) {
        for (TriggerListener listener : triggerListeners) {
            listener.onTriggerResult(triggerActionTrigger, styleConfig);
        }
    }

    public void dispatchEventCompleted(PrecisionAdItem targetAdEvent, TriggerState state) {
        for (TriggerListener listener : triggerListeners) {
            listener.onAdEvent(targetAdEvent, state);
        }
    }

    /**
     * Null is ignored, so dispatch never meets a null listener.
     */
    public void addListener(TriggerListener listener) {
        if (listener != null) {
            triggerListeners.add(listener);
        }
    }
}
