package com.pritaro.ui.controls


/**
 * Click callback that forwards to [onLikeClick].
 */
class TopAppbarWithSubscribeLikeClick(private val onLikeClick: Function0<Unit>) : Function0<Unit> {
    /**
     * Forwards only when invoked, never when the wrapper is built.
     */
    override operator fun invoke() {
        onLikeClick()
    }
}
