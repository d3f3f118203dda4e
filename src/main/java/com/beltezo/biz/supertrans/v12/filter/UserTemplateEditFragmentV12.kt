/*
 * Loads one user template by id for editing, reusing TemplateEditFragmentV12, and posts an edit
 * event to the current account book group when the template arrives. Factory stores the id and
 * mode in the arguments. onCreate reads them back, and onActivityCreated then starts
 * fetchTemplate.
 */
package com.beltezo.biz.supertrans.v12.filter

import android.os.Bundle
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.bundleOf

class UserTemplateEditFragmentV12 : TemplateEditFragmentV12() {

    companion object {
        @JvmField
        val factory = Factory()
    }

    /**
     * Stays null when no arguments were set, and fetchTemplate then receives that null.
     */
    private var templateId: Long? = null

    override fun onTemplateLoaded(newTemplate: TransactionListTemplateVo) {
        val bookId = AccountBookManager.getCurrentGroup()
        // The event is posted before the base class handles the loaded template.
        EventBus.postToGroup(bookId, "editTransactionListTemplate")
        super.onTemplateLoaded(newTemplate)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreate in the fragment lifecycle, so templateId has already been read from
        // the arguments.
        fetchTemplate(templateId, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.templateId = it.getLong("template_id", 0L)
            setFullScreen(it.getBoolean("full_screen"))
        }
    }

    class Factory {
        fun newInstance(templateId: Long, fullScreen: Boolean): UserTemplateEditFragmentV12 {
            return UserTemplateEditFragmentV12().apply {
                // These keys must match the ones onCreate reads, and they are the same as the
                // activity's intent extras.
                arguments = bundleOf("template_id" to templateId, "full_screen" to fullScreen)
            }
        }
    }
}
