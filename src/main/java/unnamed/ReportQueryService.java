package unnamed;

import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.book.db.model.TransactionVo;

import java.util.List;

/**
 * 报表数据查询服务
 */
public interface ReportQueryService {

    /**
     * Filter-driven queries each take one ReportFilterVo and return a list.
     */
    List<AmountBean> queryAmountBeans(ReportFilterVo filterVo);

    List<TransactionVo> queryTransactions(ReportFilterVo filterVo);

    /**
     * Choice lists come flat, as CommonMultipleChoiceVo, or grouped under parents, as
     * ParentWithChildrenMultipleChoiceVo.
     */
    List<CommonMultipleChoiceVo> queryChoices();
    List<CommonMultipleChoiceVo> queryChoicesBy(boolean isRead);
    List<CommonMultipleChoiceVo> queryChoicesAll(boolean isRead);
    List<CommonMultipleChoiceVo> queryChoicesOptional(boolean isRead);
    List<ParentWithChildrenMultipleChoiceVo> queryParentChoicesBy(boolean isRead);
    /**
     * The share flags are set per side, so income and expense can differ in whether shares are
     * included.
     */
    List<CommonMultipleChoiceVo> queryChoicesByFlags(boolean shouldIncomeContainShare, boolean shouldExpenseContainShare, boolean isRead);
    List<ParentWithChildrenMultipleChoiceVo> queryParentChoices(boolean shouldIncomeContainShare, boolean shouldExpenseContainShare);


    List<TransactionVo> queryTransactionList(ReportFilterVo filterVo);

    List<TradeRecord3> queryTradeRecords(ReportFilterVo filterVo);

    List<TradeRecord3> queryTradeRecordsDetail(ReportFilterVo filterVo);

    List<PriceItem> queryPriceItems(ReportFilterVo filterVo);

    List<QuoteInfo> queryQuotes(long id);

    List<CurrencyRateInfo> queryCurrencyRates(long id, int currencyType);

    List<TransactionVo> queryTransactionDetails(ReportFilterVo filterVo);

}
