package com.pritaro.ui.controls

import kotlin.Function0 as ResultFunction

/**
 * Click callback that forwards to [onLikeClick].
 */
class TopAppbarWithSubscribeLikeClick(private val onLikeClick: ResultFunction<Unit>) : ResultFunction<Unit> {
    /**
     * Forwards only when invoked, never when the wrapper is built.
     */
    override operator fun invoke() {
        onLikeClick()
    }
}
