/*
 * Supplies the account choices and title for the two-level selector base, whose load task calls
 * loadChoices and builds the list from the result.
 */
package com.beltezo.biz.basicdataselector.activity;

import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceRegistry;

/**
 * 账户单选/多选
 * 
 */
public class AccountSelectorActivity extends MultiLevelBasicDataSelectorActivity {

    @Override
    public List<ParentWithChildrenMultipleChoiceVo> loadChoices() {
        // Set before loading so the base's post-load step takes the account path, which restores
        // selection from the combined firstAndSecondLevelIds extra.
        selectorType = 2;
        List<ParentWithChildrenMultipleChoiceVo> accountChoices = ServiceRegistry.getDefault().getReportService().getParentChildCategoryChoices(false, false);
        if (accountChoices == null) {
            return new ArrayList<>();
        } else {
            return accountChoices;
        }
    }

    @Override
    public String getDescription() {
        return getString(R.string.AccountSelectorActivity_res_id_0);
    }
}
