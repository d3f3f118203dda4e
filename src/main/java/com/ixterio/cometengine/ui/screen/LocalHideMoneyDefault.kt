/*
 * Stateless () -> Boolean object whose invoke always returns false.
 */
package com.ixterio.cometengine.ui.screen

object LocalHideMoneyDefault: () -> Boolean {
    override fun invoke(): Boolean = false
}
