/*
 * Callback that only asks the fragment's main view model to refresh tips.
 */
package com.beltezo.biz.cloudbook.main

class NewNotificationRefreshAction(
    private val fragment: NewCloudMainFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.getMainVm().refreshTips()
    }
}
