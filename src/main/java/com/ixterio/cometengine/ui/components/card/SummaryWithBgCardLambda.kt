/*
 * Provides a singleton (Boolean) -> Unit callback whose invoke does nothing.
 */
package com.ixterio.cometengine.ui.components.card

internal object SummaryWithBgCardLambda: (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
    }

}
