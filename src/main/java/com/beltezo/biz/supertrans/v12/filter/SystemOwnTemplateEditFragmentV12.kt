/*
 * Edits a built-in transaction list template for one source type, on top of
 * TemplateEditFragmentV12. newInstance stores the id and type in the arguments, and onCreate reads
 * them into templateId and sourceType. onActivityCreated runs later and asks the presenter for the
 * template. When the template loads, an edit event is posted to the current group before the base
 * class handles it.
 */
package com.beltezo.biz.supertrans.v12.filter

import android.os.Bundle
import android.view.View
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.bundleOf

class SystemOwnTemplateEditFragmentV12 : TemplateEditFragmentV12() {

    companion object {
        fun newInstance(
            templateId: Long?,
            sourceType: Int?,
        ): SystemOwnTemplateEditFragmentV12 {
            val fragment = SystemOwnTemplateEditFragmentV12().apply {
                arguments = bundleOf(
                    "template_id" to (templateId ?: 0L),
                    "source_type" to (sourceType ?: -1)
                )
            }
            return fragment
        }
    }

    var templateId: Long? = null
    var sourceType: Int? = null

    /**
     * Only sourceType reaches the presenter, and loadFilter is always true whatever value is
     * passed in.
     */
    override fun fetchTemplate(templateId: Long?, sourceType: Int?, loadFilter: Boolean) {
        val templatePresenter = presenter
        when (sourceType) {
            // Source types 6 to 8 skip the temporary cache; every other type passes the defaults.
            6, 7, 8 -> {
                templatePresenter.getTemplate(
                    sourceType = sourceType,
                    loadTemporaryCache = false,
                    loadFilter = true
                )
            }
            else -> {
                templatePresenter.getTemplate(
                    sourceType = sourceType,
                    loadTemporaryCache = true,
                    resetTemporaryCache = false,
                    loadFilter = true
                )
            }
        }
    }

    override fun onTemplateLoaded(newTemplate: TransactionListTemplateVo) {
        val accountBookId = AccountBookManager.getCurrentGroup()
        // Posted before super.onTemplateLoaded, so group listeners hear of the edit before the
        // base class applies the new template.
        EventBus.postToGroup(accountBookId, "editTransactionListTemplate")
        super.onTemplateLoaded(newTemplate)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fetchTemplate(templateId, sourceType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give 0 and -1. The fields stay null only when arguments itself is
        // null.
        templateId = arguments?.getLong("template_id", 0L)
        sourceType = arguments?.getInt("source_type", -1)
    }

    /**
     * nameLayout is always hidden, plus at most one other section chosen by sourceType. For
     * example, 9 hides accountLayout and 13 or 14 hide categoryLayout, while null or any type
     * outside 6 to 14 hides nothing more.
     */
    override fun setupListeners() {
        super.setupListeners()
        headerShadow.visibility = View.VISIBLE
        nameLayout.visibility = View.GONE
        when (sourceType) {
            6, 7, 8 -> {
                timeLayout.visibility = View.GONE
            }
            9 -> {
                accountLayout.visibility = View.GONE
            }
            10 -> {
                memberLayout.visibility = View.GONE
            }
            11 -> {
                projectLayout.visibility = View.GONE
            }
            12 -> {
                corporationLayout.visibility = View.GONE
            }
            13, 14 -> {
                categoryLayout.visibility = View.GONE
            }
        }
    }
}
