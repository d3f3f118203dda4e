/*
 * Provides the all-transactions template and builds its page title from the year and month of
 * modelData.beginTime, with a string resource after each number.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.trans.R
import unnamed.AppContextHolder3
import java.util.Calendar
import java.util.Date

class MonthModel : Model {
    override var modelData = ModelShareData()

    override fun loadTemplateVo(): TransactionListTemplateVo {
        return SuperTransRepository().getAllTransTemplate()
    }

    override fun getTemplateType(): Int {
        return 7
    }

    override fun getPageTitle(): String {
        val calendar = Calendar.getInstance()
        // Uses the default time zone, so the year and month depend on the device setting.
        calendar.time = Date(modelData.beginTime)
        var title = StringBuilder()
        // Calendar.MONTH counts from 0, so a beginTime in the third month reads 2 and is shown as
        // 3.
        title = title.append(calendar[Calendar.YEAR].toString()).append(
            AppContextHolder3.getContext().getString(R.string.trans_common_res_id_197)
        ).append(
            (calendar[Calendar.MONTH] + 1).toString()
        ).append(
            AppContextHolder3.getContext().getString(com.beltezo.book.R.string.trans_common_res_id_132)
        )
        return title.toString()
    }
}
