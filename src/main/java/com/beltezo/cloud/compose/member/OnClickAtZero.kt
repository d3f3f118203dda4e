/*
 * Adapts an index callback to a no-argument call that always passes 0.
 */
package com.beltezo.cloud.compose.member

internal class OnClickAtZero(
    private val onClick: Function1<Int, Unit>,
) : Function0<Unit> {
    override fun invoke() {
        onClick(0)
    }
}
