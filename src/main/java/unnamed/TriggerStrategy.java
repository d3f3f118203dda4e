package unnamed;

import androidx.annotation.NonNull;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.List;

/**
 * Picks, among the triggers of an item's action, the one the item fires.
 */
public interface TriggerStrategy<T extends ITrigger, D extends PrecisionAdItem> {

    @NonNull
    TriggerState selectTrigger(List<ActionTrigger<T>> candidates, D context);
}
