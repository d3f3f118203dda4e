package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks an item the dispatcher let through (an action that has precision triggers) against the triggers of
 * its action: the first legal one wins and its task is completed with the item's values (the style request);
 * listeners learn which triggers were checked and which won.
 */
public final class AccountTracker {
    private static final AccountTracker INSTANCE = new AccountTracker();

    private AccountTracker() {
    }

    public static AccountTracker getInstance() {
        return INSTANCE;
    }

    public void track(BaseItem2 item) {
        List<ActionTrigger<? extends ITrigger>> triggers = TriggerManager.getInstance().getTriggers(item.getType());
        List<Long> ids = new ArrayList<>();
        ActionTrigger<? extends ITrigger> match = null;
        for (ActionTrigger<? extends ITrigger> trigger : triggers) {
            ids.add(trigger.getId());
            if (match == null && trigger.isLegal()) {
                match = trigger;
            }
        }
        TriggerDispatcher.getInstance().dispatchEventCompleted(item, new TriggerState(match != null, match, ids));
        if (match != null) {
            PrecisionAdManager.getInstance().loadStyle(item, match);
        }
    }
}
