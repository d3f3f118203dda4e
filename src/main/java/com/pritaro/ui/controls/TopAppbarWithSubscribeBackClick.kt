package com.pritaro.ui.controls

import kotlin.jvm.functions.Function0 as ResultFunction

/**
 * Click callback that forwards to [onBackClick].
 */
class TopAppbarWithSubscribeBackClick(private val onBackClick: ResultFunction) : ResultFunction {
    /**
     * Forwards only when invoked, never when the wrapper is built.
     */
    override operator fun invoke() {
        onBackClick()
    }
}
