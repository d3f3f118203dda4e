package com.pritaro.ui.controls


/**
 * Click callback that forwards to [onBackClick].
 */
class TopAppbarWithSubscribeBackClick(private val onBackClick: Function0<Unit>) : Function0<Unit> {
    /**
     * Forwards only when invoked, never when the wrapper is built.
     */
    override operator fun invoke() {
        onBackClick()
    }
}
