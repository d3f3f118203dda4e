package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.List;

/**
 * Checks an item the dispatcher let through (an action that has precision triggers) against the triggers of
 * its action through TriggerSelector: a due, legal trigger whose conditions the item meets wins and its task
 * is completed with the item's values (the style request); listeners learn which triggers were checked and
 * which won.
 */
public final class AccountTracker {
    private static final AccountTracker INSTANCE = new AccountTracker();

    private AccountTracker() {
    }

    public static AccountTracker getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void track(PrecisionAdItem item) {
        List<ActionTrigger<ITrigger>> triggers = (List) TriggerManager.getInstance().getTriggers(item.getType());
        TriggerState state = new TriggerSelector().selectTrigger(triggers, item);
        TriggerDispatcher.getInstance().dispatchEventCompleted(item, state);
        if (state.isEnabled()) {
            PrecisionAdManager.getInstance().loadStyle(item, state.getTrigger());
        }
    }
}
