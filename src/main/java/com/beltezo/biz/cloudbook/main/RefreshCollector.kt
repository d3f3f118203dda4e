/*
 * Flow collector that ignores the content of each RefreshEvent and just runs the fragment's tips
 * refresh again.
 */
package com.beltezo.biz.cloudbook.main

import kotlinx.coroutines.flow.FlowCollector
import unnamed.RefreshEvent

class RefreshCollector(private val fragment: NewCloudMainFragment) : FlowCollector<RefreshEvent> {
    override suspend fun emit(value: RefreshEvent) {
        fragment.refreshTipsFrom()
    }
}
