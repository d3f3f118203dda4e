/*
 * Supplies the one-level selector with its title and its choices, which come from the report
 * service's getProjectTypeChoices called with false. A null result becomes an empty list. If the
 * service call throws, the exception is logged and null is returned, because projectList is still
 * null at that point.
 */
package com.beltezo.biz.basicdataselector.activity;

import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;
import unnamed.ReportQueryService;
import unnamed.ServiceRegistry;

// 项目选择器
public class ProjectSelectorActivity extends OneLevelBasicDataSelectorActivity {

    @Override
    public String getDescription() {
        return getString(R.string.ProjectSelectorActivity_res_id_0);
    }

    @Override
    public List<CommonMultipleChoiceVo> loadChoices() {
        List<CommonMultipleChoiceVo> projectList = null;
        ReportQueryService reportQueryService = ServiceRegistry.getDefault().getReportService();
        try {
            projectList = reportQueryService.getProjectTypeChoices(false);
            //如果没有任何项目，请使用空项目列表
            if(projectList == null){
                projectList = new ArrayList<>(0);
            }
        }catch (Exception e){
            LogHelper.logCaught("流水", "trans", "ProjectSelectorActivity", e);
        }

        return projectList;
    }
}
