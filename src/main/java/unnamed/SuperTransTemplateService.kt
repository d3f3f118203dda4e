package unnamed

import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.book.exception.SuperTransactionTemplateException

/**
 * Stored transaction-list templates and the basic data their filters name (SuperTransTemplateManager).
 */
interface SuperTransTemplateService {
    fun listUserTemplates(): List<TransactionListTemplateVo>

    fun findTemplateBySourceType(sourceType: Int): TransactionListTemplateVo?

    fun getTemplateById(templateId: Long): TransactionListTemplateVo?

    fun getTemplateBySourceType(sourceType: Int): TransactionListTemplateVo?

    @Throws(SuperTransactionTemplateException::class)
    fun insertTemplate(templateVo: TransactionListTemplateVo): Long

    @Throws(SuperTransactionTemplateException::class)
    fun updateTemplate(templateVo: TransactionListTemplateVo): Boolean

    fun deleteTemplate(templateId: Long): Boolean

    fun initTemplates()

    fun updateSourceConfig(sourceType: Int, config: SuperTransTemplateConfig.SectionConfig): Boolean

    fun updateTemplateConfig(templateId: Long, config: SuperTransTemplateConfig.SectionConfig): Boolean

    fun repairSystemOwnTemplates()

    fun getCategory(categoryId: Long): CategoryVo?

    fun listSubcategories(parentId: Long): List<CategoryVo>

    fun getAccount(accountId: Long, isChinese: Boolean = false): AccountVo?

    fun getCorporation(corporationId: Long): CorporationVo?

    fun getProject(projectId: Long): ProjectVo?
}
