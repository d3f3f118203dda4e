/*
 * Describes a page that has no template to load and whose title is the fixed literal returned
 * below.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.TransactionListTemplateVo

class CrossBookModel : Model {

    override var modelData = ModelShareData()

    /**
     * Always returns null; there is no template behind this model.
     */
    override fun loadTemplateVo(): TransactionListTemplateVo? {
        return null
    }

    override fun getTemplateType(): Int {
        return 16
    }

    override fun getPageTitle(): String = "跨账本报表"

}
