/*
 * Supplies a fixed list of transaction type choices for a shared one-level selector screen, plus
 * that screen's description text. The choices carry ids 0 to 3, with names from string resources.
 * loadChoices overrides the base selector and calls buildMultipleChoiceList without the default
 * entry.
 */
package com.beltezo.biz.supertrans.v12.filter;

import com.zenlanix.lib.base.R;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;

public class TransTypeSelectorActivityV12 extends OneLevelCommonSelectorActivity {
    @Override
    public List<CommonMultipleChoiceVo> loadChoices() {
        List<CommonMultipleChoiceVo> choices = null;
        try {
            choices = buildMultipleChoiceList(false);
            if (choices == null) {
                choices = new ArrayList<CommonMultipleChoiceVo>();
            }
        } catch (Exception e) {
            LogHelper.printCaughtException("流水", "trans", "V12TransTypeSelectorActivity", e);
        }

        return choices;
    }

    /**
     * Builds new objects on every call. With includeDefault, the entry from createDefault comes
     * first and ids 0 to 3 follow it.
     */
    public final List<CommonMultipleChoiceVo> buildMultipleChoiceList(boolean includeDefault) {
        List<CommonMultipleChoiceVo> choiceList = new ArrayList<CommonMultipleChoiceVo>();
        if (includeDefault) {
            CommonMultipleChoiceVo choiceVo = CommonMultipleChoiceVo.createDefault();
            choiceList.add(choiceVo);
        }

        CommonMultipleChoiceVo choiceVo = new CommonMultipleChoiceVo();
        choiceVo.setId(0L);
        choiceVo.setName(getString(R.string.Transaction_res_id_0));
        choiceList.add(choiceVo);

        choiceVo = new CommonMultipleChoiceVo();
        choiceVo.setId(1L);
        choiceVo.setName(getString(R.string.Transaction_res_id_1));
        choiceList.add(choiceVo);

        choiceVo = new CommonMultipleChoiceVo();
        choiceVo.setId(2L);
        choiceVo.setName(getString(com.beltezo.book.R.string.trans_common_res_id_144));
        choiceList.add(choiceVo);

        choiceVo = new CommonMultipleChoiceVo();
        choiceVo.setId(3L);
        choiceVo.setName(getString(com.beltezo.book.R.string.trans_common_res_id_8));
        choiceList.add(choiceVo);

        return choiceList;
    }

    @Override
    public String getDescription() {
        return getString(com.beltezo.trans.R.string.trans_common_res_id_425);
    }
}
