/*
 * Maps a loaded transaction list to the amount filter config that feeds the list's header rows,
 * refreshing the top data and trend chart first when asked.
 */
package com.beltezo.biz.supertrans.v12

import com.beltezo.book.db.model.TransactionVo
import com.beltezo.model.invest.TransFilterVo
import unnamed.LogHelper
import unnamed.TransactionSectionAdapter

internal class LoadSuperTransMapper(private val reloadTrans: Boolean, private val presenter: SuperTransPresenterV12, private val filterVo: TransFilterVo?) : (List<TransactionVo>) -> TransactionSectionAdapter.FilterConfig {
    override fun invoke(transactionVoList: List<TransactionVo>): TransactionSectionAdapter.FilterConfig {
        // Without reloadTrans the top data is left alone and only the summary rows are rebuilt.
        if (reloadTrans) {
            val time = System.currentTimeMillis()
            SuperTransPresenterV12.applyTransList(presenter, transactionVoList)
            val time1 = System.currentTimeMillis()
            // A cross-book screen with a report draws its trend chart from the report's filter
            // type 7 transactions; otherwise it uses the loaded list.
            if (SuperTransPresenterV12.isCrossBookOf(presenter) && SuperTransPresenterV12.getCrossReportOf(presenter) != null) {
                SuperTransPresenterV12.applyTrendChart(presenter, SuperTransPresenterV12.getCrossReportOf(presenter)?.getTransVoByFilterType(7))
            } else {
                SuperTransPresenterV12.applyTrendChart(presenter, transactionVoList)
            }

            val time2 = System.currentTimeMillis()
            // a is the time spent applying the list and b the time spent on the trend chart, both
            // in ms.
            LogHelper.logDebug("CrossBookLoading",
                    String.format("initTopData use time: a:%s b:%s", time1 - time, time2 - time1))
        }
        val amountFilterConfig = TransactionSectionAdapter.AmountFilterConfig()

        //汇总数据
        SuperTransPresenterV12.fillSummaryHeaderOf(presenter, amountFilterConfig)

        //费用成本统计
        if (!SuperTransPresenterV12.isCrossBookOf(presenter)) {
            // The cost row is left out on cross-book screens.
            SuperTransPresenterV12.fillCostRowOf(presenter, amountFilterConfig)
        }

        if (SuperTransPresenterV12.getModelOf(presenter).getTemplateType() == 7) {
            // Template type 7 adds a budget row for the filter's time range; filterVo must be
            // non-null here, or the !! throws and the mapping fails.
            SuperTransPresenterV12.fillBudgetRowOf(presenter, amountFilterConfig, filterVo!!.beginTime, filterVo.endTime)
        }
        return amountFilterConfig
    }
}
