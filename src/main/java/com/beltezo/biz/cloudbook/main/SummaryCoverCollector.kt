package com.beltezo.biz.cloudbook.main

class SummaryCoverCollector(private val fragment: NewCloudMainFragment) {
    // The flow never completes, so this suspends for as long as the caller's scope lives
    suspend fun run() {
        // Each run collects with a new StateCollector bound to this fragment.
        fragment.cloudMainVm.summaryPictureState.collect(StateCollector(fragment))
    }
}
