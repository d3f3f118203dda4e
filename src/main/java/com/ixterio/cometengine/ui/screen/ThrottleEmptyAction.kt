/*
 * No-op action class; unlike EmptyAction, each use needs its own instance.
 */
package com.ixterio.cometengine.ui.screen

private class ThrottleEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
