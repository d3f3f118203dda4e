/*
 * Supplies the category tree and title for the two-level selector base, whose load task calls
 * loadChoices and builds the list from the result.
 */
package com.beltezo.biz.basicdataselector.activity;

import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceRegistry;

/**
 * 分类单选/多选
 * 
 */
public class CategorySelectorActivity extends MultiLevelBasicDataSelectorActivity {

    @Override
    public List<ParentWithChildrenMultipleChoiceVo> loadChoices() {
        // Marks the category path, so the post-load step restores selection from the separate
        // firstLevelIds and secondLevelIds extras.
        selectorType = 1;
        List<ParentWithChildrenMultipleChoiceVo> categoryChoices = ServiceRegistry.getDefault().getReportService().getCategoryTreeChoices(false);
        if (categoryChoices == null) {
            return new ArrayList<>();
        } else {
            return categoryChoices;
        }
    }

    @Override
    public String getDescription() {
        return getString(R.string.CategorySelectorActivity_res_id_0);
    }
}
