/*
 * Singleton no-op click handler; invoking it does nothing at all.
 */
package com.ixterio.cometengine.ui.screen

private object EmptyClick : () -> Unit {
    override fun invoke() {
    }
}
