/*
 * Click handler for the arrears notice that re-shows arrears or refreshes for the current book,
 * and does nothing when no book is current.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.manager.StoreManager

internal class ArrearsNoticeShowAction(private val fragment: NewCloudMainFragment) :
    () -> Unit {

    override fun invoke() {
        StoreManager.getCurrentBook()?.let {
            fragment.showArrearsOrRefresh(it, true)
        }
    }

}
