package com.beltezo.lend.biz.activity

/**
 * This repeats the load sequence of executeDataLoadTask in the same order.
 */
internal fun refreshData(activity: ReimburseActivityV12) {
    loadTransactionInfo(activity)
    bindTransferInfo(activity)
    refreshAmounts(activity)
}
