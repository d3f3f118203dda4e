/*
 * Callback for transaction-list templates, with one loaded hook, two filter hooks and four error
 * hooks keyed by template, template id, or id and source type. Only onTemplateIdFailure has a
 * default empty body, so implementers must override every other method.
 */
package unnamed

import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.invest.TransFilterVo

interface TransactionTemplateCallback {
    fun onTemplateIdFailure(templateId: Long, e: Throwable) {
        //默认实现给空实现
    }

    /**
     * Both the template id and the source type may be null here.
     */
    fun onTemplateSourceError(templateId: Long?, sourceType: Int?, e: Throwable)

    fun onTemplateError(template: TransactionListTemplateVo, e: Throwable)

    fun onTemplateUpdateError(template: TransactionListTemplateVo, e: Throwable)

    fun onTemplateLoaded(template: TransactionListTemplateVo)

    fun onTemplateFilterApplied(
        template: TransactionListTemplateVo,
        filter: TransFilterVo?
    )

    fun onTemplateFilterChanged(template: TransactionListTemplateVo, filter: TransFilterVo?)
}
