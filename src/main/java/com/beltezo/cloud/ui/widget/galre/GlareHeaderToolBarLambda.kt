/*
 * No-argument callback whose invoke does nothing when called.
 */
package com.beltezo.cloud.ui.widget.galre

internal data object GlareHeaderToolBarLambda : () -> Unit {
    override fun invoke() {
    }
}
