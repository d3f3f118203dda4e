/*
 * Acts as an error callback for deleting a template: it logs the failure together with the
 * template id, then reports it to the presenter's view if one is still attached.
 */
package com.beltezo.biz.supertrans.presenter

import unnamed.LogHelper

private class DeleteTemplateErrorHandler(
    private val templateId: Long,
    private val presenter: TemplatePresenter
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogHelper.logException(
            "流水",
            "trans",
            "SUPER_TRANS",
            "『超级流水模板』删除超级流水模板数据失败，" +
                    "templateId = $templateId",
            e
        )

        presenter.view?.onTemplateIdFailure(templateId, e)
    }

}
