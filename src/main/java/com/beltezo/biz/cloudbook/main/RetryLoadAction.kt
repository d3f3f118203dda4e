/*
 * Retry callback that queries the summary picture again and reloads the cul config, but only when
 * the network is available. Taps while offline do nothing.
 */
package com.beltezo.biz.cloudbook.main

import unnamed.NetworkUtils2

class RetryLoadAction(private val fragment: NewCloudMainFragment) : Function0<Unit> {
    override fun invoke() {
        val activity = fragment.requireActivity()
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            fragment.cloudMainVm.querySummaryPicture()
            fragment.culViewModel.loadConfig()
        }
    }
}
