/*
 * Turns each emitted icon state into a plain list callback. A non-success state becomes an empty
 * list, and a success holding a null list skips the callback.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import kotlinx.coroutines.flow.FlowCollector
import unnamed.UiState2
import unnamed.isSuccess

class IconListCollector(
    private val setupIcon: (List<Pair<String, String>>) -> Unit,
) : FlowCollector<UiState2.Success<List<Pair<String, String>>>> {

    override suspend fun emit(value: UiState2.Success<List<Pair<String, String>>>) {
        val list = if (value.isSuccess()) {
            value.value
        } else {
            emptyList()
        }
        if (list != null) {
            setupIcon(list)
        }
    }
}
