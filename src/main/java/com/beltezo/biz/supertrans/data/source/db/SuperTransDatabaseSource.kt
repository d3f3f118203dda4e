/*
 * Declares the persistence side of list templates: saving, inserting, finding, deleting and
 * clearing templates. It also saves section configurations, either by source type or by template
 * id, and looks up corporations, categories, projects and accounts by id. Saving and inserting may
 * throw SuperTransactionTemplateException.
 */
package com.beltezo.biz.supertrans.data.source.db

import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.book.exception.SuperTransactionTemplateException

/**
 * 超级流水ORM相关数据源
 *
 */
interface SuperTransDatabaseSource {
    /**
     * 获取子分类
     *
     * @param parentId 父分类id
     */
    fun getSubCategories(parentId: Long): List<CategoryVo>

    /**
     * 保存模板数据
     */
    @Throws(SuperTransactionTemplateException::class)
    fun saveTemplate(templateVo: TransactionListTemplateVo): Boolean

    fun getAllTemplates(): List<TransactionListTemplateVo>
    /**
     * Single lookups return a nullable template, while getAllTemplates returns a non-null list.
     */
    fun getTemplateById(templateId: Long): TransactionListTemplateVo?
    fun getTemplateBySource(sourceType: Int): TransactionListTemplateVo?
    fun deleteTemplate(templateId: Long): Boolean
    fun findTemplateBySource(sourceType: Int): TransactionListTemplateVo?

    @Throws(SuperTransactionTemplateException::class)
    fun insertTemplate(templateVo: TransactionListTemplateVo): Long
    fun clearAllTemplates()
    fun clearTemporaryTemplates()

    /**
     * 保存静态筛选模板配置
     */
    fun saveSourceConfig(sourceType: Int, config: SuperTransTemplateConfig.SectionConfig): Boolean

    /**
     * 保存动态筛选模板配置
     */
    fun saveTemplateConfig(templateId: Long, config: SuperTransTemplateConfig.SectionConfig): Boolean

    /**
     * Each entity lookup has a nullable result. getAccountById defaults isChinese to false, so
     * callers may omit it.
     */
    fun getCorporationById(corporationId: Long): CorporationVo?
    fun getCategoryById(categoryId: Long): CategoryVo?
    fun getProjectById(projectId: Long): ProjectVo?
    fun getAccountById(accountId: Long, isChinese: Boolean = false): AccountVo?
}
