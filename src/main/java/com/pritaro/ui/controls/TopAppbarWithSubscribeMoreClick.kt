package com.pritaro.ui.controls


/**
 * Click callback that forwards to [onMoreClick].
 */
class TopAppbarWithSubscribeMoreClick(private val onMoreClick: Function0<Unit>) : Function0<Unit> {
    /**
     * Forwards only when invoked, never when the wrapper is built.
     */
    override operator fun invoke() {
        onMoreClick()
    }
}
