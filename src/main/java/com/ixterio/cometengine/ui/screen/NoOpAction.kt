/*
 * Callback that does nothing, for slots needing a handler.
 */
package com.ixterio.cometengine.ui.screen

object NoOpAction {
    operator fun invoke() {
    }
}
