/*
 * Flow collector that hands each summary cover picture it receives to the fragment's
 * updateSummaryData.
 */
package com.beltezo.biz.cloudbook.main

import kotlinx.coroutines.flow.FlowCollector
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

class StateCollector(private val fragment: NewCloudMainFragment) : FlowCollector<SummaryCoverPicture> {
    override suspend fun emit(value: SummaryCoverPicture) {
        fragment.updateSummaryData(value)
    }
}
