/*
 * Deletes one transaction through the view model's repository, suspending until that call returns.
 */
package com.beltezo.cloud.ui.supertrans

import com.beltezo.cloud.data.Transaction

internal suspend fun SuperTransVM.deleteTransactionAction(it: Transaction) {
    transRepository.deleteTrans(it)
}
