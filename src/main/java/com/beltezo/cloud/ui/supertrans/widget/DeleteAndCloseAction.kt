/*
 * Sends a delete request for one transaction to the handler as ActionType.DELETE, with a
 * DeleteCallbackAction as the action to run if allowed, and then dismisses with null.
 */
package com.beltezo.cloud.ui.supertrans.widget

import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountHelper
import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class DeleteAndCloseAction(
    private val actionHandler: (CloudSealingAccountHelper.ActionType, () -> Unit) -> Unit,
    private val dismiss: (String?) -> Unit,
    private val onItemCallback: (SuperTransItem, String) -> Unit,
    private val trans: SuperTransItem,
    private val group: SuperTransGroupItem
) : () -> Unit {
    override fun invoke() {
        requestDeleteAndClose()
    }

    private fun requestDeleteAndClose() {
        actionHandler(
            CloudSealingAccountHelper.ActionType.DELETE,
            DeleteCallbackAction(onItemCallback, trans, group)
        )
        // Dismissal does not wait for the handler's decision: it also happens when the handler
        // skips the callback, for example for a sealed transaction.
        dismiss.invoke(null)
    }
}
