/*
 * Callbacks for trigger-driven ad events: one trigger changing or yielding a style, a full trigger
 * list being loaded or reset, and an ad item paired with its trigger state.
 */
package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.List;

/**
 * Specify how an event response to a trigger
 */
public interface TriggerListener {
    void onTriggerChanged(ActionTrigger<? extends ITrigger> trigger);

    void onAdEvent(PrecisionAdItem ad, TriggerState triggerState);

    void onTriggersLoaded(List<ActionTrigger<? extends ITrigger>> triggers);

    void onTriggersReset(List<ActionTrigger<? extends ITrigger>> triggers);

    void onTriggerResult(ActionTrigger<? extends ITrigger> trigger, StyleConfig triggerStyle);
}
