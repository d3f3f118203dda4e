/*
 * Publishes the given book as the current one through StoreManager.currentBookLiveData.
 */
package com.beltezo.cloud.manager

import unnamed.CloudAccountBook

internal suspend fun setCurrentBookAction(accBook: CloudAccountBook) {
    StoreManager.currentBookLiveData.value = accBook
}
