/*
 * Singleton no-op action; invoking it does nothing and returns Unit.
 */
package com.ixterio.cometengine.ui.screen

private object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
