/*
 * Click handler for the cached-transactions notice. It counts the current book's cached
 * transactions that are not yet uploaded and opens CachedTransActivity with a mode string chosen
 * by that count.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.ui.cachedtrans.CachedTransActivity

internal class CacheTransClickAction(private val fragment: NewCloudMainFragment) :
    () -> Unit {
    override fun invoke() {
        val cachedTransList =
            TransCacheManager.getCachedTrans(StoreManager.getCurrentBook()?.bookId.orEmpty())
                .filterNot { it.isUploaded }
        // For example, 0 pending entries opens mode "failed_trans", and 1 or more opens
        // "cached_trans".
        when (cachedTransList.size) {
            0 -> CachedTransActivity.start(fragment.requireContext(), "failed_trans")
            else -> CachedTransActivity.start(fragment.requireContext(), "cached_trans")
        }
    }

}
