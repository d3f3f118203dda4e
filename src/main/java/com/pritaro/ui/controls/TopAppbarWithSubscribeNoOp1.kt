package com.pritaro.ui.controls


/**
 * Default no-op click callback used by [TopAppbarWithSubscribe].
 */
internal object TopAppbarWithSubscribeNoOp1 : Function0<Unit> {
    /**
     * Ignores the event.
     */
    override operator fun invoke() = Unit
}
