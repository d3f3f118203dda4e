/*
 * Supplies the template that getSecondCategoryTemplate returns for one category id, and re-reads
 * the category name for the page title on each load.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.BasicDataModel
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.ServiceRegistry
import java.util.concurrent.atomic.AtomicBoolean

class CategoryIncomeModel(
    override var id: Long,
    var name: String
) : BasicDataModel {

    /**
     * True until the first loadTemplateVo call; getAndSet(false) hands the repository true once
     * and false after that.
     */
    private val firstLoad = AtomicBoolean(true)

    override var modelData = ModelShareData()

    override fun loadTemplateVo(): TransactionListTemplateVo {
        name = ServiceRegistry.getInstance().getCategoryService().getCategoryById(this.id).name
        return SuperTransRepository().getSecondCategoryTemplate(this.id, firstLoad.getAndSet(false))
    }

    override fun getTemplateType(): Int {
        return 14
    }

    /**
     * Returns the constructor name until loadTemplateVo has replaced it.
     */
    override fun getPageTitle(): String = name
}
