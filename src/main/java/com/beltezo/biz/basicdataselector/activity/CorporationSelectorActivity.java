/*
 * Supplies the one-level selector base with corporation choices from the report service, plus the
 * screen title; a null service result becomes an empty list.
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
 * 商家单选/多选
 * 
 */
public class CorporationSelectorActivity extends OneLevelBasicDataSelectorActivity {
    @Override
    public List<CommonMultipleChoiceVo> loadChoices() {
        ReportQueryService reportService = ServiceRegistry.getDefault().getReportService();
        List<CommonMultipleChoiceVo> corportionVos = null;
        try {
            corportionVos = reportService.getCorporationChoices(false);
            // An empty list keeps a successful but empty result from being read as a failed load
            // by the base.
            if (corportionVos == null) {
                corportionVos = new ArrayList<>();
            }
            return corportionVos;
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "CorporationSelectorActivity", e);
        }
        // Reached only after an exception, while corportionVos is still null; the base treats a
        // null list as a failed load and shows a toast.
        return corportionVos;
    }

    @Override
    public String getDescription() {
        return getString(R.string.CorporationSelectorActivity_res_id_0);
    }

}
