/*
 * Supplies the entries for a one-level selector screen. loadChoices takes the inherited
 * accountBookVo, or the manager's current book when that is null, and asks that book's report
 * service for corporation choices. getDescription returns the screen's label from string
 * resources.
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

/**
 * 商家选择器
 */
public class CorporationSelectorActivityV12 extends OneLevelCommonSelectorActivity {

    @Override
    public List<CommonMultipleChoiceVo> loadChoices() {
        AccountBookVo bookVo = accountBookVo != null ? accountBookVo : AccountBookManager.getInstance().getCurrentBook();
        ReportQueryService queryService = ServiceRegistry.getInstance(bookVo).getReportService();
        List<CommonMultipleChoiceVo> choices = null;
        try {
            choices = queryService.getCorporationChoices(false);
            // A null list from the service becomes an empty list. If getCorporationChoices throws,
            // the exception is logged and choices stays null, so this method can return null.
            if (null == choices) choices = new ArrayList<>();
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "V12CorporationSelectorActivity", e);
        }
        return choices;
    }

    @Override
    public String getDescription() {
        return getString(com.beltezo.trans.R.string.CorporationSelectorActivity_res_id_0);
    }
}
