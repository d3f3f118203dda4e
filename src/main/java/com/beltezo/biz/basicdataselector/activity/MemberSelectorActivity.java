/*
 * Supplies the one-level selector base with the choices returned by the report service's
 * getProjectChoices, plus the screen title.
 */
package com.beltezo.biz.basicdataselector.activity;

import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;
import unnamed.ReportQueryService;
import unnamed.ServiceRegistry;

/**
 * 成员单选/多选
 * 
 */
public class MemberSelectorActivity extends OneLevelBasicDataSelectorActivity {
    @Override
    public List<CommonMultipleChoiceVo> loadChoices() {
        ReportQueryService reportService = ServiceRegistry.getDefault().getReportService();
        List<CommonMultipleChoiceVo> memberVos = null;
        try {
            memberVos = reportService.getProjectChoices(false);
            // An empty list keeps a successful but empty result from being read as a failure by
            // the base.
            if (memberVos == null) {
                memberVos = new ArrayList<>();
            }
            return memberVos;
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "MemberSelectorActivity", e);
        }
        // Reached only after an exception, while memberVos is still null; the base then treats the
        // load as failed and shows a toast.
        return memberVos;
    }

    @Override
    public String getDescription() {
        return getString(R.string.MemberSelectorActivity_res_id_0);
    }
}
