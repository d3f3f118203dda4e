package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BaseAccountTrigger;

import java.util.Collections;
import java.util.List;

/**
 * 账户触发规则构造器
 */
public class AccountTriggerRuleCreator implements ActionCreator<BaseAccountTrigger, AssetResult> {

    @Override
    public NamedItem createAction(ActionTrigger<BaseAccountTrigger> trigger, AssetResult model) {
        // Missing input yields EmptyRule rather than an exception.
        if (trigger == null || model == null) {
            return EmptyRule.INSTANCE;
        }

        BaseAccountTrigger openBankTrigger = trigger.getTrigger();
        if (openBankTrigger == null) {
            return EmptyRule.INSTANCE;
        }

        RuleBuilder ruleBuilder = new RuleBuilder();
        // Account filtering is added only when the trigger restricts by account group or keywords.
        if (openBankTrigger.hasAccountGroup() || openBankTrigger.hasKeywords()) {
            List<AssetResult.AccountItem> settingModels = model.getAccounts();
            boolean hasAccountGroup = openBankTrigger.hasAccountGroup();
            boolean hasKeywords = openBankTrigger.hasKeywords();

            //未配置任何账户
            if (settingModels == null || settingModels.isEmpty()) {
                ruleBuilder.addRule(EmptyRule.INSTANCE);
            } else {
                RuleBuilder accountBuilder = new RuleBuilder();
                AccountFilterAction filterAction;
                for (AssetResult.AccountItem settingModel : settingModels) {
                    // Null entries are skipped. If every entry is null, the composite is still
                    // added with no rules in it.
                    if (settingModel == null) {
                        continue;
                    }
                    filterAction = AccountFilterAction.create(hasKeywords, openBankTrigger.getKeywords(), settingModel.getKeyword(),
                            hasAccountGroup, openBankTrigger.getAccountGroupId(), settingModel.getAccountIds());
                    accountBuilder.addRule(filterAction);
                }
                CompositeFilter filter = new CompositeFilter();
                ruleBuilder.addRule(accountBuilder.buildWith(filter));
            }
        }

        if (openBankTrigger.hasStoreIds()) {
            String dbSharedKey = AccountBookService.getSharedKey();
            // Without a shared key the store condition becomes EmptyRule.
            if (TextUtils.isEmpty(dbSharedKey)) {
                ruleBuilder.addRule(EmptyRule.INSTANCE);
            } else {
                ruleBuilder.whereLike(openBankTrigger.getStoreIds(), dbSharedKey);
            }
        }

        if (openBankTrigger.hasAccountNumRange()) {
            // The maximum is passed before the minimum.
            ruleBuilder.whereBetweenLongs(model.getSettingId(), openBankTrigger.getMaxAccountNum(), openBankTrigger.getMinAccountNum());
        }

        return ruleBuilder.build();
    }

    public static final class AccountFilterAction extends NamedItem {
        public NamedItem delegate;

        public AccountFilterAction(boolean hasKeywords, List<String> keywords,
                                   String keyword, boolean hasAccountGroup, long accountGroupId, List<Long> accountIds) {
            super();
            initialize(hasKeywords, keywords, keyword, hasAccountGroup, accountGroupId, accountIds);
        }

        public static AccountFilterAction create(boolean hasKeywords, List<String> keywords, String keyword, boolean hasAccountGroup, long accountGroupId, List<Long> accountKeywords) {
            // Null account ids become an empty list; initialize repeats this guard for keywords.
            if (accountKeywords == null) {
                accountKeywords = Collections.emptyList();
            }
            return new AccountFilterAction(hasKeywords, keywords, keyword, hasAccountGroup, accountGroupId, accountKeywords);
        }

        @Override
        public boolean isEnabled() {
            // Always enabled; only isChecked depends on the built rule.
            return true;
        }

        @Override
        public boolean isChecked() {
            // delegate is set in the constructor, so it is non-null once the object is built.
            return delegate.isChecked();
        }

        public final void initialize(boolean hasKeywords, List<String> keywords, String keyword, boolean hasAccountGroup, long accountGroupId, List<Long> accountKeywords) {
            RuleBuilder ruleBuilder = new RuleBuilder();
            if (hasKeywords) {
                if (keywords == null) {
                    keywords = Collections.emptyList();
                }
                ruleBuilder.whereLike(keywords, keyword);
            }
            if (hasAccountGroup) {
                if (accountKeywords == null) {
                    accountKeywords = Collections.emptyList();
                }
                ruleBuilder.whereInLongs(accountKeywords, accountGroupId);
            }
            this.delegate = ruleBuilder.build();
        }
    }
}
