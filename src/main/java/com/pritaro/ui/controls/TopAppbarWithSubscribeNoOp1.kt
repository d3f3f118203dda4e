package com.pritaro.ui.controls

import kotlin.Function0 as ResultFunction

/**
 * Default no-op click callback used by [TopAppbarWithSubscribe].
 */
internal object TopAppbarWithSubscribeNoOp1 : ResultFunction<Unit> {
    /**
     * Ignores the event.
     */
    override operator fun invoke() = Unit
}
