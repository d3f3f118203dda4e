/*
 * Sends an add request for one transaction to the handler as ActionType.ADD, with an
 * AddCallbackAction as the action to run if allowed, and then dismisses with null.
 */
package com.beltezo.cloud.ui.supertrans.widget

import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountHelper
import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class AddRequestAction(
    private val actionHandler: (CloudSealingAccountHelper.ActionType, () -> Unit) -> Unit,
    private val dismiss: (String?) -> Unit,
    private val onItemCallback: (SuperTransItem, String) -> Unit,
    private val trans: SuperTransItem,
    private val group: SuperTransGroupItem
) : () -> Unit {
    override fun invoke() {
        requestAddAction()
    }

    private fun requestAddAction() {
        actionHandler(
            CloudSealingAccountHelper.ActionType.ADD,
            AddCallbackAction(onItemCallback, trans, group)
        )
        // This runs after the handler returns, whether or not the handler ran the callback, for
        // example when SealingCheckHandler shows a sealing warning instead.
        dismiss.invoke(null)
    }
}
