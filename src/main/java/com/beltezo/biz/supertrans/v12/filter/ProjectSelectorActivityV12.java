/*
 * Supplies the project choices for the single-level selector from the report service of the
 * account book that was passed in, or of the current book when none was passed, and gives the
 * title text.
 */
package com.beltezo.biz.supertrans.v12.filter;

import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.model.AccountBookVo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.LogHelper;
import unnamed.ReportQueryService;
import unnamed.ServiceRegistry;

public class ProjectSelectorActivityV12 extends OneLevelCommonSelectorActivity {
    @Override
    public List<CommonMultipleChoiceVo> loadChoices() {
        AccountBookVo currentBook = (accountBookVo == null) ? AccountBookManager.getInstance().getCurrentBook() : accountBookVo;
        ReportQueryService reportQueryService = ServiceRegistry.getInstance(currentBook).getReportService();
        List<CommonMultipleChoiceVo> vos = null;
        try {
            vos = reportQueryService.getProjectTypeChoices(false);
            // A null result becomes an empty list, so the load counts as a success and shows an
            // empty list instead of failing.
            if (vos == null) {
                vos = new ArrayList<CommonMultipleChoiceVo>();
            }
            return vos;
        } catch (Exception e) {
            LogHelper.printCaughtException("流水", "trans", "V12ProjectSelectorActivity", e);
            // The query throws before vos is assigned, so null comes back here and the load task
            // treats it as a failure.
            return vos;
        }
    }

    @Override
    public String getDescription() {
        return getString(com.beltezo.trans.R.string.ProjectSelectorActivity_res_id_0);
    }
}
