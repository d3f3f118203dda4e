/*
 * Declares the template lookups, filter conversion and section-config saves that callers use to
 * load and configure transaction-list templates.
 */
package com.beltezo.biz.supertrans.data.source

import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.invest.TransFilterVo

interface TemplateRepository {
    /**
     * Overrides inherit these defaults, so a call that leaves out the flags loads the temporary
     * cache without resetting it.
     */
    fun getTemplate(
        templateId: Long? = null,
        sourceType: Int? = null,
        basicDataId: Long? = null,
        loadTemporaryCache: Boolean = true,
        resetTemporaryCache: Boolean = false
    ): TransactionListTemplateVo?

    fun getFilterByTemplate(templateVo: TransactionListTemplateVo): TransFilterVo

    fun getAllTransTemplate(): TransactionListTemplateVo

    fun getIncomeTemplate(): TransactionListTemplateVo

    fun getExpenseTemplate(): TransactionListTemplateVo

    fun saveConfigBySourceType(sourceType: Int, config: SuperTransTemplateConfig.SectionConfig): Boolean

    fun saveConfigByTemplateId(templateId: Long, config: SuperTransTemplateConfig.SectionConfig): Boolean
}
