/*
 * Contract for storing transaction list templates by key, with a key lookup per source type.
 */
package unnamed

import com.beltezo.book.db.model.TransactionListTemplateVo

/**
 * 模板存储
 *
 */
interface TemplateStore {
    fun getTemplate(key: String): TransactionListTemplateVo

    fun getTemplateKey(sourceType: Int): String

    fun putTemplate(key: String, templateVo: TransactionListTemplateVo): Boolean
}
