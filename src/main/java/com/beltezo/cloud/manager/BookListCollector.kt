/*
 * Forwards every emitted book list unchanged to the downstream collector, without filtering,
 * buffering or transforming it.
 */
package com.beltezo.cloud.manager

import com.beltezo.model.AccountBookVo
import kotlinx.coroutines.flow.FlowCollector

class BookListCollector(
    private val downstream: FlowCollector<List<AccountBookVo>>
) : FlowCollector<List<AccountBookVo>> {
    override suspend fun emit(value: List<AccountBookVo>) {
        return downstream.emit(value)
    }
}
