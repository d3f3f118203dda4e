/*
 * Builds a rule from an ActionTrigger and an H5TriggerEvent, returning EmptyRule.INSTANCE when
 * either argument or the wrapped trigger is null. Otherwise each condition is added to a
 * RuleBuilder only when its check on the trigger holds.
 */
package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BaseH5Trigger;

/**
 * 将触发器和广告条目 转化为 rule.
 */
public class TriggerActionConverter implements ActionCreator<BaseH5Trigger, H5TriggerEvent> {
    @Override
    public NamedItem createAction(ActionTrigger<BaseH5Trigger> trigger, H5TriggerEvent item) {
        if (trigger == null || item == null) {
            return EmptyRule.INSTANCE;
        }
        BaseH5Trigger detailTrigger = trigger.getTrigger();
        if (detailTrigger == null) {
            return EmptyRule.INSTANCE;
        }
        RuleBuilder ruleBuilder = new RuleBuilder();
        if (detailTrigger.hasStoreIds()) {
            // The event's title, not its URL, is matched against the store ids.
            ruleBuilder.whereIn(detailTrigger.getStoreIds(), item.getTitle());
        }
        if (detailTrigger.isUnrestricted()) {
            // Whether the allow-list condition is added depends on isUnrestricted(), not on
            // whether any allow URLs exist.
            ruleBuilder.whereInList(detailTrigger.getAllowUrls(), item.getUrl());
        }
        if (detailTrigger.hasDenyUrls()) {
            ruleBuilder.whereNotLike(detailTrigger.getDenyUrls(), item.getUrl());
        }
        return ruleBuilder.build();
    }
}
