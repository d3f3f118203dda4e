/*
 * Declares operations on a transaction-list template: load it, narrow it with date and selection
 * filters, reset it, save it and release resources. Each apply method takes the template, an
 * optional TransFilterVo and the user's choice.
 */
package unnamed

import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.invest.TransFilterVo

interface TemplateFilterApi {

    /**
     * Every parameter is optional. With no arguments, it loads with the temporary cache read and
     * not reset, and with the filter loaded.
     */
    fun getTemplate(
        templateId: Long? = null,
        sourceType: Int? = null,
        basicDataId: Long? = null,
        loadTemporaryCache: Boolean = true,
        resetTemporaryCache: Boolean = false,
        loadFilter: Boolean = true
    )

    /**
     * type comes with start and end times that bound the range.
     */
    fun applyDateRange(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?,
        type: Int,
        startTime: Long,
        endTime: Long
    )

    /**
     * selection is an int alongside the list of chosen items. Account, category, common and source
     * filters share this shape.
     */
    fun applyAccountFilter(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?,
        selection: Int,
        selectedList: List<CommonMultipleChoiceVo>
    )

    fun applyCategoryFilter(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?,
        selection: Int,
        selectedList: List<CommonMultipleChoiceVo>
    )

    fun applyCommonFilter(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?,
        selection: Int,
        selectedList: List<CommonMultipleChoiceVo>
    )

    /**
     * Uses parent-with-children choices instead of flat choices, as does applyChildFilter.
     */
    fun applyParentChildFilter(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?,
        selection: Int,
        selectedList: List<ParentWithChildrenMultipleChoiceVo>
    )

    fun applyChildFilter(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?,
        selection: Int,
        selectedList: List<ParentWithChildrenMultipleChoiceVo>
    )

    fun applySourceFilter(
        template: TransactionListTemplateVo,
        filterVo: TransFilterVo?,
        selection: Int,
        selectedList: List<CommonMultipleChoiceVo>
    )

    /** Resets the template to its stored defaults and reloads it (and its filter on request). */
    fun resetTemplate(template: TransactionListTemplateVo, loadFilter: Boolean)

    /**
     * Only a loadFilter flag is taken; no template or id is passed.
     */
    fun getEmptyUserTemplate(loadFilter: Boolean)

    /**
     * The result arrives through the callback as a success flag and a template, not as a return
     * value.
     */
    fun saveTemplate(template: TransactionListTemplateVo, isSuccess: (Boolean, TransactionListTemplateVo) -> Unit)

    fun dispose()
}
