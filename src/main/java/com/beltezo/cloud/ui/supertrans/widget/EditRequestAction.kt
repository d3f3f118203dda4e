/*
 * Sends an edit request to the handler as ActionType.EDIT, wrapping a callback that may be null in
 * an ItemCallbackAction. Unlike EditAndCloseAction, it never dismisses anything, so whatever is
 * showing stays open.
 */
package com.beltezo.cloud.ui.supertrans.widget

import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountHelper
import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class EditRequestAction(
    private val actionHandler: (CloudSealingAccountHelper.ActionType, () -> Unit) -> Unit,
    private val onItemCallback: ((SuperTransItem, String) -> Unit)?,
    private val trans: SuperTransItem,
    private val group: SuperTransGroupItem
) : () -> Unit {
    override fun invoke() {
        requestEditAction()
    }

    private fun requestEditAction() {
        actionHandler(
            CloudSealingAccountHelper.ActionType.EDIT,
            ItemCallbackAction(onItemCallback, trans, group)
        )
    }
}
