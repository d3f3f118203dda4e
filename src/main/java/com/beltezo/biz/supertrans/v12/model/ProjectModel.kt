/*
 * Supplies a project's title, template type and list template; each template load first re-reads
 * the project name, so the title follows the stored project.
 */
package com.beltezo.biz.supertrans.v12.model

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.BasicDataModel
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.ServiceRegistry
import java.util.concurrent.atomic.AtomicBoolean

class ProjectModel(override var id: Long, var name: String) : BasicDataModel {
    override fun getTemplateType(): Int = 11

    override fun getPageTitle(): String = name

    override var modelData: ModelShareData = ModelShareData()
    /**
     * Starts true and is flipped to false by the first loadTemplateVo call, so only that first
     * call passes true to getProjectTemplate.
     */
    private val firstLoad = AtomicBoolean(true)

    override fun loadTemplateVo(): TransactionListTemplateVo {
        // Refresh the title from the stored project before loading its template
        name = ServiceRegistry.getDefault().tagService.getProjectById(id).name
        val repository = SuperTransRepository()
        return repository.getProjectTemplate(id, firstLoad.getAndSet(false))
    }
}
