/*
 * Loads the transaction into the VM for editing and hands its lender, if any, to the optional
 * callback.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Transaction

suspend fun CloudBookkeepingGlobalVM.setEditTrans(
    trans: Transaction,
    updateLender: ((Lender) -> Unit)?,
) {
    val transactionId = trans.id
    // With an empty id nothing is loaded, so the lender of the transaction already stored on the
    // VM is reported.
    if (transactionId.isNotEmpty()) {
        transaction = transApi.queryTrans(transactionId)
    }
    transaction?.let {
        it.lender?.let {
            updateLender?.invoke(it)
        }
    }
}
