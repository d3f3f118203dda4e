package com.pritaro.ui.controls

import kotlin.Function0 as ResultFunction

/**
 * Click callback that forwards to [onMoreClick].
 */
class TopAppbarWithSubscribeMoreClick(private val onMoreClick: ResultFunction<Unit>) : ResultFunction<Unit> {
    /**
     * Forwards only when invoked, never when the wrapper is built.
     */
    override operator fun invoke() {
        onMoreClick()
    }
}
