/*
 * Supplies the transaction list template for one account and refreshes the account name used as
 * the page title on each load.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.BasicDataModel
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.ServiceRegistry
import unnamed.TextLinkifier
import java.util.concurrent.atomic.AtomicBoolean

class AccountModel(
    override var id: Long,
    var accountName: String,
    var parentId: Long
) : BasicDataModel {

    /**
     * getAndSet(false) yields true on the first load only and false on every later one; the result
     * is passed to the repository.
     */
    private val firstLoad = AtomicBoolean(true)

    override var modelData = ModelShareData()

    override fun loadTemplateVo(): TransactionListTemplateVo {
        // Runs on every load, so the title follows the latest stored name rather than the value
        // given to the constructor.
        accountName = ServiceRegistry.getInstance().getAccountService()
            .getAccountById(this.id, TextLinkifier.isSimplifiedChinese()).name
        return SuperTransRepository().getAccountTemplate(this.id, firstLoad.getAndSet(false))
    }

    override fun getTemplateType(): Int {
        return 9
    }

    override fun getPageTitle(): String = accountName
}
