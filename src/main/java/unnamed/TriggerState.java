/*
 * Result of evaluating triggers: whether one is in effect, which trigger it is, and the related ad
 * configuration ids. EMPTY is one shared instance with enabled false, no trigger and an empty
 * list.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.List;

public class TriggerState {
    //空的状态
    public static final TriggerState EMPTY = new TriggerState(false, null, new ArrayList<Long>());
    public boolean enabled; //是否生效
    public ActionTrigger<? extends ITrigger> trigger; //谁生效了
    public final List<Long> ids; //广告配置Id

    public TriggerState(boolean enabled, ActionTrigger<? extends ITrigger> trigger, List<Long> ids) {
        this.enabled = enabled;
        this.trigger = trigger;
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

    /**
     * Null for EMPTY and for any state built without a trigger.
     */
    @Nullable
    public ActionTrigger<? extends ITrigger> getTrigger() {
        return trigger;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
