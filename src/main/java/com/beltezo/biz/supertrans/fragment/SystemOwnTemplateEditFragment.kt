/*
 * Edits a built-in transaction list template. onCreate reads the template id and source type from
 * the arguments, then onActivityCreated fetches the template through the presenter. The loaded
 * template is announced to the current account book group before the base class handles it. The
 * source type also decides which filter rows the editor hides.
 */
package com.beltezo.biz.supertrans.fragment

import android.os.Bundle
import android.view.View
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.AccountBookManager
import unnamed.EventBus as EventNotifier

/**
 * 编辑系统内置列表模板
 */
class SystemOwnTemplateEditFragment : TemplateEditFragment() {
    /**
     * Null when the fragment has no arguments, and 0 when "template_id" is missing.
     */
    private var templateId: Long? = null
    /**
     * Null without arguments and -1 when "source_type" is absent; -1 matches no branch below, so
     * the editor hides only the name row.
     */
    private var sourceType: Int? = null

    /**
     * The templateId and loadFilter parameters are not used, so the request depends only on
     * sourceType.
     */
    override fun fetchTemplate(templateId: Long?, sourceType: Int?, loadFilter: Boolean) {
        val presenter = presenter
        // source types 6, 7 and 8 are applied without loading the filter
        if (sourceType == 6 || sourceType == 7 || sourceType == 8) {
            presenter.getTemplate(
                sourceType = sourceType,
                loadTemporaryCache = false,
                loadFilter = true
            )
        } else {
            // Any other source type, including null or -1, reads the temporary cache without
            // resetting it.
            presenter.getTemplate(
                sourceType = sourceType,
                loadTemporaryCache = true,
                resetTemporaryCache = false,
                loadFilter = true
            )
        }
    }

    override fun onTemplateLoaded(newTemplate: TransactionListTemplateVo) {
        EventNotifier.postToGroup(AccountBookManager.getCurrentGroup(), "editTransactionListTemplate")
        super.onTemplateLoaded(newTemplate)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreate, so both fields already hold the argument values here.
        fetchTemplate(templateId, sourceType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        templateId = arguments?.getLong("template_id", 0L)
        sourceType = arguments?.getInt("source_type", -1)
    }

    override fun initBudgetInputType() {
        super.initBudgetInputType()
        // The name row is hidden for every source type.
        nameLayout.visibility = View.GONE
        // hide the filter item that the system template is already bound to
        if (sourceType == 6 || sourceType == 7 || sourceType == 8) {
            timeLayout.visibility = View.GONE
        } else if (sourceType == 9) {
            accountLayout.visibility = View.GONE
        } else if (sourceType == 10) {
            memberLayout.visibility = View.GONE
        } else if (sourceType == 11) {
            projectLayout.visibility = View.GONE
        } else if (sourceType == 12) {
            corporationLayout.visibility = View.GONE
        } else if (sourceType == 14 || sourceType == 13) {
            categoryLayout.visibility = View.GONE
        }
    }

    companion object
}
