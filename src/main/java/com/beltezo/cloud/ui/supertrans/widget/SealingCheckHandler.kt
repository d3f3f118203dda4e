/*
 * Gate that decides whether a requested action may run for one transaction: a sealed transaction
 * gets a warning for the given action type, and any other transaction runs the action. The request
 * and close actions in this package take a handler of this function type.
 */
package com.beltezo.cloud.ui.supertrans.widget

import android.content.Context

import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountHelper
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class SealingCheckHandler(
    private val trans: SuperTransItem,
    private val context: Context
) : (CloudSealingAccountHelper.ActionType, () -> Unit) -> Unit {
    override fun invoke(sealedActionType: CloudSealingAccountHelper.ActionType, unsealedAction: () -> Unit) {
        handleSealedAction(sealedActionType, unsealedAction)
    }

    private fun handleSealedAction(
        sealedActionType: CloudSealingAccountHelper.ActionType,
        unsealedAction: () -> Unit
    ) {
        // The seal state is read each time the handler runs, not when it is built; the early
        // return means a sealed transaction's action is never run.
        if (trans.isSealed()) {
            CloudSealingAccountHelper.showSealingWarning(context, sealedActionType)
            return
        }

        unsealedAction.invoke()
    }
}
