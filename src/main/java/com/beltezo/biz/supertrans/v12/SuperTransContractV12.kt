/*
 * Contract for the transaction list screen's models: each serializable model holds shared data, a
 * template type and a page title, and may load a template; BasicDataModel adds an id.
 */
package com.beltezo.biz.supertrans.v12

import com.beltezo.biz.supertrans.v12.model.ModelShareData
import com.beltezo.book.db.model.TransactionListTemplateVo
import java.io.Serializable

interface SuperTransContractV12 {

    interface Model : Serializable {
        var modelData: ModelShareData

        fun getTemplateType(): Int

        fun getPageTitle(): String

        fun loadTemplateVo(): TransactionListTemplateVo?
    }

    interface BasicDataModel: Model {
        var id: Long
    }

}
