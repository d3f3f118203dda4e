package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.SimpleTrigger;

/**
 * 触发器：条件检查
 */
public class SimpleTriggerChecker implements ActionCreator<SimpleTrigger, SimpleResult> {
    /**
     * Null inputs, an illegal trigger or an unsuccessful condition give EmptyRule.INSTANCE. Each
     * constraint is added only when present and equal to 1, and both may apply.
     */
    @Override
    public NamedItem createAction(ActionTrigger<SimpleTrigger> trigger, SimpleResult condition) {
        if (trigger == null || condition == null ||
                !trigger.isLegal() || !condition.isSuccessful()) {
            return EmptyRule.INSTANCE;
        }
        RuleBuilder combiner = new RuleBuilder();
        SimpleTrigger trigger2 = trigger.getTrigger();
        if (trigger2.hasConstraintUser() && trigger2.getConstraintUser() == 1) {
            combiner.whereIn(condition.getSource(), "isFirstRunning")
                    .withValue("constraint action");
        }
        if (trigger2.hasConstraintAction() && trigger2.getConstraintAction() == 1) {
            combiner.whereIn(condition.getSource(), "hasNoAccFinance")
                    .withValue("constraint user");
        }
        return combiner.build();
    }
}
