/*
 * Edits a user template chosen by id. onCreate reads the id from the arguments, onActivityCreated
 * then passes it to fetchTemplate, and each loaded template posts a group event before the
 * inherited handling runs.
 */
package com.beltezo.biz.supertrans.fragment

import android.os.Bundle
import com.beltezo.book.db.model.TransactionListTemplateVo
import unnamed.AccountBookManager
import unnamed.EventBus as EventNotifier

/**
 * 用户模板编辑
 */
class UserTemplateEditFragment : TemplateEditFragment() {

    private var templateId: Long? = null

    override fun onTemplateLoaded(newTemplate: TransactionListTemplateVo) {
        EventNotifier.postToGroup(AccountBookManager.getCurrentGroup(), "editTransactionListTemplate")
        super.onTemplateLoaded(newTemplate)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fetchTemplate(templateId, null)
    }

    // 获取传递的模板id
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments, and becomes 0 when the key is missing.
        templateId = arguments?.getLong("template_id", 0)
    }

    companion object {
    }
}
