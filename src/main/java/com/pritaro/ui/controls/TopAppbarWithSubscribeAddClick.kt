package com.pritaro.ui.controls


/**
 * Click callback that forwards to [onAddClick].
 */
class TopAppbarWithSubscribeAddClick(private val onAddClick: Function0<Unit>) : Function0<Unit> {
    /**
     * Forwards only when invoked, never when the wrapper is built.
     */
    override operator fun invoke() {
        onAddClick()
    }
}
