/*
 * Picks which stored template to show. It loads the full list, prefers the template matching
 * templateId, and falls back to the first entry when there is no match. The chosen template's name
 * becomes the page title. Before the first load, the title comes from a string resource.
 */
package com.beltezo.biz.supertrans.v12.model

import androidx.annotation.WorkerThread
import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.v12.SuperTransContractV12.Model
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.trans.R
import unnamed.AppContextHolder3

class DefaultModel(
    var templateId: Long
) : Model {

    override var modelData = ModelShareData()

    var templateVoList: List<TransactionListTemplateVo> = ArrayList()

    private var name: String = AppContextHolder3.getContext()
        .getString(R.string.SuperTransactionMainActivity_res_id_60)

    @WorkerThread
    override fun loadTemplateVo(): TransactionListTemplateVo? {
        // Replaces the list on every load, so templateVoList reflects only the latest call.
        templateVoList = SuperTransRepository().getAllTemplates()
        // With no templates, both the list and the title keep their empty or previous values and
        // the caller gets null.
        if (templateVoList.isEmpty()) {
            return null
        }

        var selectedVo = SuperTransRepository().getTemplateById(this.templateId)
        // For example, with templates whose ids are 3 and 5 and a templateId of 9, the lookup
        // fails and the template with id 3 is returned and used as the title.
        if (selectedVo == null) {
            selectedVo = templateVoList[0]
        }
        name = selectedVo.name
        return selectedVo
    }

    override fun getTemplateType(): Int {
        return 0
    }

    override fun getPageTitle(): String = name

}
