/*
 * Supplies the one-level selector with a fixed list of four transaction types, built in memory
 * from string resources with ids 0 to 3 in the order they are added. loadChoices asks for the list
 * without the leading default entry and logs any exception, returning null in that case.
 */
package com.beltezo.biz.basicdataselector.activity;

import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;

// 流水类型选择器
public class TransTypeSelectorActivity extends OneLevelBasicDataSelectorActivity {

    @Override
    public String getDescription() {
        return getString(R.string.trans_common_res_id_425);
    }

    @Override
    public List<CommonMultipleChoiceVo> loadChoices() {
        List<CommonMultipleChoiceVo> transTypeList = null;
        try {
            transTypeList = buildTransTypeList(false);
            //如果没有任何流水类型，请使用空流水类型列表
            if(transTypeList == null){
                transTypeList = new ArrayList<>(0);
            }
        }catch (Exception e){
            LogHelper.logCaught("流水", "trans", "TransTypeSelectorActivity", e);
        }

        return transTypeList;
    }

    /**
     * Builds a new list on each call. With includeNone true the default entry goes first, so the
     * list has five entries and the type with id 0 sits at index 1 instead of index 0.
     */
    public final List<CommonMultipleChoiceVo> buildTransTypeList(boolean includeNone){
        List<CommonMultipleChoiceVo> transTypeList = new ArrayList<>();
        if(includeNone){
            transTypeList.add(CommonMultipleChoiceVo.createDefault());
        }

        CommonMultipleChoiceVo only_income_type = new CommonMultipleChoiceVo();
        // The ids 0 to 3 follow the order of addition, so an id equals its index only when
        // includeNone is false.
        only_income_type.setId(0L);
        only_income_type.setName(getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0));
        transTypeList.add(only_income_type);

        CommonMultipleChoiceVo only_expenses_type = new CommonMultipleChoiceVo();
        only_expenses_type.setId(1L);
        only_expenses_type.setName(getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1));
        transTypeList.add(only_expenses_type);

        CommonMultipleChoiceVo only_transfer_type = new CommonMultipleChoiceVo();
        only_transfer_type.setId(2L);
        only_transfer_type.setName(getString(com.beltezo.book.R.string.trans_common_res_id_144));
        transTypeList.add(only_transfer_type);

        CommonMultipleChoiceVo only_loan_lend_type = new CommonMultipleChoiceVo();
        only_loan_lend_type.setId(3L);
        only_loan_lend_type.setName(getString(com.beltezo.book.R.string.trans_common_res_id_8));
        transTypeList.add(only_loan_lend_type);

        return transTypeList;

    }

}
