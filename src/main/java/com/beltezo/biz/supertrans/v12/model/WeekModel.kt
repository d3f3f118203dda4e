/*
 * Describes a week page, with its title built from the shared begin and end times and its template
 * taken from a new repository on each load.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.TransactionListTemplateVo
import java.text.SimpleDateFormat
import java.util.Date

class WeekModel : Model {
    override fun getTemplateType(): Int = 6

    /**
     * Only the begin date shows the year, both dates use unpadded month and day, and new
     * formatters are built on every call.
     */
    override fun getPageTitle(): String = "${SimpleDateFormat("yyyy.M.d").format(Date(modelData.beginTime))}-${
            SimpleDateFormat("M.d").format(
                Date(
                    modelData.endTime
                )
            )
        }"
    override var modelData: ModelShareData = ModelShareData()

    override fun loadTemplateVo(): TransactionListTemplateVo {
        val repository = SuperTransRepository()
        return repository.getIncomeTemplate()
    }

}
