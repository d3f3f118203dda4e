/*
 * Zero-argument callback whose invoke does nothing, for places needing a () -> Unit.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

internal object NoOpClickAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
