/*
 * Turns an add-transaction trigger into a single rule that is tested against an AdEvent. Each
 * criterion the trigger carries adds one labelled condition to a RuleBuilder. A nested account
 * criterion is rewrapped and handed to AccountTriggerConverter, and its result is added as a
 * sub-rule. Invalid input produces EmptyRule.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.AddTransTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BaseAccountTrigger;

import java.util.List;

public class AddTransConditionBuilder implements ActionCreator<AddTransTrigger, AdEvent> {
    @NonNull
    @Override
    public NamedItem createAction(ActionTrigger<AddTransTrigger> trigger, AdEvent context) {
        // Null, illegal or invalid input returns EmptyRule, so the method never returns null, as
        // @NonNull promises.
        if (trigger == null || context == null || !trigger.isLegal() || !context.isValid()) {
            return EmptyRule.INSTANCE;
        }
        RuleBuilder builder = new RuleBuilder();
        AddTransTrigger trig = trigger.getTrigger();
        if (trig.hasTransactionType()) { // 交易类型
            // The trigger's transaction type is narrowed to int before comparison.
            builder.whereBetween(context.getTransType(), (int) trig.getTransactionType())
                    .withValue("transaction type");
        }
        List<String> ks = trig.getKeywords();
        if (trig.hasKeywords()) {
            // The keywords list is fetched before hasKeywords is checked but only used inside this
            // branch.
            builder.whereLikeAny(ks, context.getContent()).withValue("key words");
        }
        if (trig.hasActRange()) {
            // Arguments go maximum first, then minimum, the same order used for valid days (end,
            // start) and pay amount; keep that order when adding calls.
            builder.whereBetweenLongs(context.getActionNum(), trig.getMaxAct(), trig.getMinAct())
                    .withValue("action num");
        }
        if (trig.hasTimeRange()) { // 交易时间
            builder.whereRange(context.getTransTime(), trig.getBeginTime(), trig.getEndTime())
                    .withValue("trans time");
        }
        if (trig.hasValidDays()) { // 有效期
            long endTime = System.currentTimeMillis();
            // The window ends now and starts validDays days earlier, e.g. 7 days is 604,800,000
            // ms; the L suffixes make the product long arithmetic.
            long startTime = endTime - trig.getValidDays()
                    * 1000L * 60L * 60L * 24L;
            builder.whereBetweenLongs(context.getRecordTime(), endTime, startTime)
                    .withValue("valid days");
        }
        if (trig.hasPayRange()) {// 交易金额
            // The pay amount is cast to long, dropping any fractional part before comparison.
            builder.whereBetweenLongs((long) context.getPayAmount(), trig.getMaxPay(), trig.getMinPay())
                    .withValue("pay amount");
        }
        // isFirstRunning 1是
        if (trig.hasConstraintUser() && trig.getConstraintUser() == 1) {
            // A flag value of 1 requires the context's constraints to contain the given key; any
            // other value adds no condition.
            builder.whereIn(context.getConstraints(), "isFirstRunning")
                    .withValue("constraint action");
        }
        // hasNoAccFinance 1是
        if (trig.hasConstraintAction() && trig.getConstraintAction() == 1) {
            builder.whereIn(context.getConstraints(), "hasNoAccFinance")
                    .withValue("constraint user");
        }

        if (trig.hasAccount()) {// 带账户类型的结构

            // An identity comparison with the RequestParams.EMPTY sentinel; when it matches,
            // EmptyRule is added in place of the account rule.
            if (context.getAccountData() == RequestParams.EMPTY) {
                builder.addRule(EmptyRule.INSTANCE);
            } else {
                // Rewraps the nested account trigger with the outer trigger's sort, status and
                // time, passing the trigger type for both type arguments.
                ActionTrigger<BaseAccountTrigger> accountTrigger = new ActionTrigger<>(
                        trig.getTriggerType(),
                        trig.getTriggerType(), trigger.getSort(),
                        trig.getAccount(), trigger.getStatus(),
                        trigger.getTriggerTime());
                AccountTriggerConverter btc = new AccountTriggerConverter();
                NamedItem converted = btc.createAction(accountTrigger, context.getAccountData());
                builder.addRule(converted);
            }
        }
        return builder.build();
    }
}
