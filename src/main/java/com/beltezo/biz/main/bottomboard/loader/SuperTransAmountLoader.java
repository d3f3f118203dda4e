/*
 * Computes payout and income totals for the board from a saved transaction-list template. load()
 * fetches the template again by the id of the one passed in, turns its time-period type into a
 * concrete begin/end range, and hands the template's filter arrays, memo and amount bounds to the
 * transaction service's summarizeFiltered, returning that map as is. Any exception is logged and
 * replaced by a map with "payoutAmount" and "incomeAmount" both zero.
 */
package com.beltezo.biz.main.bottomboard.loader;

import com.zenlanix.tlog.TLog;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;
import unnamed.SuperTransTemplateStore;
import unnamed.DateRangeUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: for bottom board using,支出、收入信息加载器
 */
public class SuperTransAmountLoader implements BottomBoardLoader<Map<String, BigDecimal>> {

    /**
     * Only getId() is read from this object; every other filter value comes from the copy fetched
     * in load(), so template edits saved after construction are picked up.
     */
    public final TransactionListTemplateVo templateVo;

    /**
     * @param templateVo 超级流水模板
     */
    public SuperTransAmountLoader(TransactionListTemplateVo templateVo) {
        this.templateVo = templateVo;
    }

    @Override
    public Map<String, BigDecimal> load() {
        TransactionQuery transactionService = ServiceRegistry.getInstance().getTransactionService();
        SuperTransTemplateStore transactionListTemplateService = ServiceRegistry.getInstance().getSuperTransactionTemplateService();
        HashMap<String, BigDecimal> result = new HashMap<String, BigDecimal>();
        try {

            TransactionListTemplateVo transactionListTemplateVo = transactionListTemplateService.getTemplateById(templateVo.getId());

            long startTime = transactionListTemplateVo.getBeginTime();
            long endTime = transactionListTemplateVo.getEndTime();

            int timePeriodType = transactionListTemplateVo.getTimePeriodType();
            // 6：全部时间
            if (timePeriodType == 6) {
                // For type 6 the range runs from 0 to the newest transaction's time, so the
                // template's stored begin and end times are ignored.
                startTime = 0L;
                endTime = transactionService.getLatestTransactionTime();
            } else if (timePeriodType == 0) {
                // 0：自定义时间，未设置的一端取默认值
                // An unset begin is already 0, its default, so only an unset end is filled in.
                if (endTime == 0) {
                    endTime = transactionService.getLatestTransactionTime();
                }
            }

            // The summary map is returned directly; the local result map is only filled on the
            // exception path. Transaction type ids pass through
            // DateRangeUtils.expandTransactionTypeIds first, while the other id arrays go through
            // unchanged.
            return transactionService.summarizeFiltered(startTime,
                    endTime,
                    DateRangeUtils.expandTransactionTypeIds(transactionListTemplateVo.getTransTypeIdArray()),
                    transactionListTemplateVo.getFirstCategoryIdArray(),
                    transactionListTemplateVo.getSecondCategoryIdArray(),
                    transactionListTemplateVo.getAccountIdArray(),
                    transactionListTemplateVo.getMemberIdArray(),
                    transactionListTemplateVo.getProjectIdArray(),
                    transactionListTemplateVo.getCorporationIdArray(),
                    transactionListTemplateVo.getMemo(),
                    transactionListTemplateVo.getMinMoneyAmount(),
                    transactionListTemplateVo.getMaxMoneyAmount(), "");
        } catch (Exception e) {
            // A null template from getTemplateById also ends up here, as a NullPointerException at
            // getBeginTime().
            TLog.info("SuperTransAmountLoader", "transactionTemplateService throw exception e:" + e);
            // BigDecimal is immutable, so both keys can share the one ZERO instance.
            BigDecimal bigDecimal = BigDecimal.ZERO;
            result.put("payoutAmount", bigDecimal);
            result.put("incomeAmount", bigDecimal);
        }
        return result;
    }
}
