/*
 * Report query interface. Most methods take a ReportFilterVo and return matching transactions,
 * trade records, price items or monthly amounts. The others return multiple-choice lists of
 * accounts, categories, project types, projects and corporations, switched by the boolean flags z,
 * z2 and z3. getSubItems and getDetailRecords instead take plain numeric keys.
 */
package unnamed;

import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.book.db.model.TransactionVo;
import java.util.List;

/**
 * 报表数据查询服务 (ReportNewServiceImpl)
 */
public interface ReportQueryService {
    List<CurrencyRateInfo> getSubItems(long j, int i);

    List<TradeRecord3> getReportRecords(ReportFilterVo reportFilterVo);

    /**
     * Returns each parent paired with its children rather than a flat list, like
     * getParentChildCategoryChoices below.
     */
    List<ParentWithChildrenMultipleChoiceVo> getCategoryTreeChoices(boolean z);

    List<CommonMultipleChoiceVo> getAccountChoices(boolean z, boolean z2, boolean z3);

    List<CommonMultipleChoiceVo> getCategoryChoices();

    List<ParentWithChildrenMultipleChoiceVo> getParentChildCategoryChoices(boolean z, boolean z2);

    List<CommonMultipleChoiceVo> getProjectTypeChoices(boolean z);

    List<CommonMultipleChoiceVo> getProjectChoices(boolean z);

    List<CommonMultipleChoiceVo> getCorporationChoices(boolean z);

    List<PriceItem> getPeriodRecords(ReportFilterVo reportFilterVo);

    List<QuoteInfo> getDetailRecords(long j);

    List<AmountBean> getMonthlySummary(ReportFilterVo reportFilterVo);

    /**
     * The filtered, income and payout queries share the filter type and all return TransactionVo
     * lists.
     */
    List<TransactionVo> getFilteredTransactions(ReportFilterVo reportFilterVo);

    List<TransactionVo> getIncomeReportTransactions(ReportFilterVo reportFilterVo);

    List<TransactionVo> getPayoutReportTransactions(ReportFilterVo reportFilterVo);

    /**
     * Returns the same TradeRecord3 type as getReportRecords, from the same filter type.
     */
    List<TradeRecord3> queryBalanceRecords(ReportFilterVo reportFilterVo);
}

