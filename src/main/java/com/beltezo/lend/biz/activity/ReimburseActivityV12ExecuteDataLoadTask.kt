package com.beltezo.lend.biz.activity

import unnamed.LogHelper

/**
 * Loads the data shown by the screen.
 */
internal fun executeDataLoadTask(activity: ReimburseActivityV12) {
    LogHelper.logDebug(activity.TAG, "DataLoadTask#doInBackground()")

    // These are the same steps, in the same order, as refreshData.
    loadTransactionInfo(activity)

    bindTransferInfo(activity)

    refreshAmounts(activity)
}
