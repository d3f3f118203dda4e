/*
 * Makes deleting one item a no-argument callback, after which the shared state is set to null.
 */
package com.beltezo.cloud.ui.cachedtrans

import androidx.compose.runtime.MutableState

internal class CacheTransItemAction3(
    private val onItemDelete: (CacheTransItem) -> Unit,
    private val item: CacheTransItem,
    private val state: MutableState<String?>
) : () -> Unit {
    fun runAndClear() {
        onItemDelete(item)
        // Reached only once onItemDelete returns normally; the item is never passed to the state.
        writeState(state, null)
    }

    override fun invoke() {
        runAndClear()
    }
}

private fun writeState(
    state: MutableState<String?>,
    value: String?
) {
    state.value = value
}
