/*
 * Declares report queries. The comparison, row and transaction queries each take a ReportFilterVo.
 * The choice methods build CommonMultipleChoiceVo or ParentWithChildrenMultipleChoiceVo option
 * lists, mostly from boolean switches. Briefings come back per member or per category.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.CategoryBriefingVo;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.MemberBriefingVo;
import com.beltezo.book.db.model.MemberVsVo;
import com.beltezo.book.db.model.MonthVsVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.book.db.model.ReportRow;
import com.beltezo.book.db.model.TransactionVo;

import java.util.List;

/**
 * 報表類業務接口
 *
 *
 * */
public interface ReportNewService {

    List<CommonMultipleChoiceVo> listTimeChoices();

    List<MonthVsVo> listMonthlyComparisons(ReportFilterVo filterConfig);

    List<ParentWithChildrenMultipleChoiceVo> listAccountTreeChoices(boolean asc, boolean showEnabled);

    List<CommonMultipleChoiceVo> listAccountChoices(boolean ensureAsset, boolean enabled, boolean includeAll);

    List<MemberVsVo> listMemberComparisons(ReportFilterVo filterConfig);

    List<ReportRow> listReportRowsByGroup(ReportFilterVo filterConfig);

    List<ReportRow> listReportRows(ReportFilterVo filterConfig);

    /**
     * Shares its signature with listTransactionSummaries and listFilteredTransactions, so only the
     * method name selects which query runs.
     */
    List<TransactionVo> listTransactionDetails(ReportFilterVo filterConfig);

    List<TransactionVo> listTransactionSummaries(ReportFilterVo filterConfig);

    List<TransactionVo> listFilteredTransactions(ReportFilterVo filterConfig);

    /**
     * Takes a single long, while the category briefing query takes a long start and an int end, so
     * the two briefing calls are not interchangeable.
     */
    List<MemberBriefingVo> listMemberBriefings(long id);

    //报表快讯
    List<CategoryBriefingVo> listCategoryBriefings(long startTime, int endTime);

    List<CommonMultipleChoiceVo> listProjectChoices(boolean ensureAsset);

    List<CommonMultipleChoiceVo> listMemberChoices(boolean asc);

    List<CommonMultipleChoiceVo> listTagChoices(boolean stringNotEmpty);

    /**
     * The account and category choice methods are the only ones returning
     * ParentWithChildrenMultipleChoiceVo; the project, member, tag and time choices return
     * CommonMultipleChoiceVo.
     */
    List<ParentWithChildrenMultipleChoiceVo> listCategoryTreeChoices(boolean includeDisabled);

}
