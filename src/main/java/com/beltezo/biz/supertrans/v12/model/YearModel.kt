/*
 * Describes a year page whose template comes from a new repository on each load.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.trans.R
import unnamed.AppContextHolder3
import unnamed.DateUtil

class YearModel : Model {
    override fun getTemplateType(): Int = 8

    /**
     * The title is the year of modelData.beginTime followed by a string resource read through a
     * global context holder, and it is recomputed on each call.
     */
    override fun getPageTitle(): String = "${DateUtil.getYear(modelData.beginTime)}${AppContextHolder3.context.getString(R.string.trans_common_res_id_197)}"
    override var modelData: ModelShareData = ModelShareData()

    override fun loadTemplateVo(): TransactionListTemplateVo {
        val repository = SuperTransRepository()
        return repository.getExpenseTemplate()
    }

}
