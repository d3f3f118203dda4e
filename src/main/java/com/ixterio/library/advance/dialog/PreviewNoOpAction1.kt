/*
 * Callback that does nothing when invoked, for places needing a handler.
 */
package com.ixterio.library.advance.dialog

private object PreviewNoOpAction1 : () -> Unit {
    override fun invoke() {
        // Do Nothing.
    }
}
