package com.pritaro.ui.controls

import kotlin.jvm.functions.Function0 as ResultFunction

/**
 * Default no-op click callback used by [TopAppbarWithSubscribe].
 */
internal object TopAppbarWithSubscribeNoOp2 : ResultFunction {
    /**
     * Ignores the event.
     */
    override operator fun invoke() = Unit
}
