/*
 * Sends an edit request for one transaction to the handler as ActionType.EDIT, with an
 * EditCallbackAction as the action to run if allowed, and then dismisses with null.
 */
package com.beltezo.cloud.ui.supertrans.widget

import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountHelper
import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class EditAndCloseAction(
    private val actionHandler: (CloudSealingAccountHelper.ActionType, () -> Unit) -> Unit,
    private val dismiss: (String?) -> Unit,
    private val onItemCallback: (SuperTransItem, String) -> Unit,
    private val trans: SuperTransItem,
    private val group: SuperTransGroupItem
) : () -> Unit {
    override fun invoke() {
        requestEditAndClose()
    }

    private fun requestEditAndClose() {
        actionHandler(
            CloudSealingAccountHelper.ActionType.EDIT,
            EditCallbackAction(onItemCallback, trans, group)
        )
        // Dismissal does not wait for the handler's decision: it also happens when the handler
        // skips the callback, for example for a sealed transaction.
        dismiss.invoke(null)
    }
}
