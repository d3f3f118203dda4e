/*
 * Turns an account trigger into a query rule. Each criterion the trigger has adds one clause to a
 * RuleBuilder, matched against columns or values from the request parameters. A missing trigger or
 * missing parameters yields EmptyRule.INSTANCE.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BaseAccountTrigger;

public class AccountTriggerConverter implements ActionCreator<BaseAccountTrigger, RequestParams> {

    @Override
    public NamedItem createAction(ActionTrigger<BaseAccountTrigger> actionTrigger, RequestParams context) {
        if (actionTrigger == null || context ==null) {
            return EmptyRule.INSTANCE;
        }

        BaseAccountTrigger trigger = actionTrigger.getTrigger();
        if (trigger == null) {
            return EmptyRule.INSTANCE;
        }

        RuleBuilder builder = new RuleBuilder();
        if (trigger.hasAccountGroup()) {
            builder.whereInLongs(context.getAccountIds(), trigger.getAccountGroupId());
        }
        if (trigger.hasKeywords()) {
            builder.whereLike(trigger.getKeywords(), context.getKeywordColumn());
        }
        if (trigger.hasAccountNumRange()) {
            builder.whereBetweenLongs(context.getAccountNum(), trigger.getMaxAccountNum(), trigger.getMinAccountNum());
        }
        if (trigger.hasStoreIds()) {
            // The store id comes from the current account book, not from the request; when it is
            // empty, an EmptyRule is added in place of the store clause.
            String currentBookDbUrl = AccountBookService.getStoreId();
            if (TextUtils.isEmpty(currentBookDbUrl)) {
                builder.addRule(EmptyRule.INSTANCE);
            } else {
                builder.whereIn(trigger.getStoreIds(), currentBookDbUrl);
            }
        }
        return builder.build();
    }
}
