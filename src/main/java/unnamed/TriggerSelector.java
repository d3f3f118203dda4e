/*
 * Picks the first candidate trigger whose created action is both enabled and checked, scanning in
 * list order. Invalid input, or a context type with no registered ActionCreator, gives
 * TriggerState.EMPTY; otherwise the state holds the success flag, the chosen trigger or null, and
 * the IDs of the candidates scanned.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.List;

public class TriggerSelector implements TriggerStrategy<ITrigger, PrecisionAdItem> {
    @NonNull
    @Override
    public TriggerState selectTrigger(List<ActionTrigger<ITrigger>> candidates, PrecisionAdItem context) {
        if (candidates == null || candidates.isEmpty() || context == null || !context.isValid()) {
            return TriggerState.EMPTY;
        }

        ActionCreator creator = TriggerRegistry.getCreator(context.getType());
        if (creator == null) {
            return TriggerState.EMPTY;
        }

        List<Long> ids = new ArrayList<>();
        for (ActionTrigger created : candidates) {
            if (created == null) {
                continue;
            }
            // The ID is recorded before the legality and time checks, so skipped candidates are
            // listed too, but scanning stops at the winner and later IDs are left out.
            ids.add(created.getId());
            if (!created.isLegal()) {
                continue;
            }
            LogHelper.d("PrecisionAd", "begin trigger " + created.getId());
            long triggerTime = created.getTriggerTime();
            if (System.currentTimeMillis() < triggerTime) {
                continue;
            }
            NamedItem action = creator.createAction(created, context);
            if (action.isEnabled() && action.isChecked()) {
                LogHelper.d("PrecisionAd", "end success trigger ");
                return new TriggerState(true, created, ids);
            }
        }

        LogHelper.d("PrecisionAd", "end fail trigger ");
        return new TriggerState(false, null, ids);
    }
}
