/*
 * Describes a bank card page that has no template to load and uses bankInfo as its title.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.TransactionListTemplateVo

class CreditBookModel(
    var bankCardId: Long,
    var bankInfo: String,
    var isCreditCard: Boolean
) : Model {

    override var modelData = ModelShareData()

    /**
     * Always null, so callers get no template for this model.
     */
    override fun loadTemplateVo(): TransactionListTemplateVo? {
        return null
    }

    override fun getTemplateType(): Int {
        return 15
    }

    override fun getPageTitle(): String = bankInfo
}
