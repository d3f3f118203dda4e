/*
 * A shared callback object that does nothing when invoked.
 */
package com.pritaro.ui.controls

internal object BasicGradientButtonLambda2 : Function0<Unit> {
    override fun invoke() = Unit
}
