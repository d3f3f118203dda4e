/*
 * Click callback that opens url as a deep link and then has the main view model refresh tips.
 */
package com.beltezo.biz.cloudbook.main

import unnamed.openDeepLink as openUrl

class NewNotificationOpenAction(
    private val url: String,
    private val fragment: NewCloudMainFragment,
) : () -> Unit {
    override fun invoke() {
        url.openUrl()
        fragment.getMainVm().refreshTips()
    }
}
