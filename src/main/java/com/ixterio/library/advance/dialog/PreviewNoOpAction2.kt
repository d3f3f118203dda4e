/*
 * A second empty callback; invoking it has no effect at all.
 */
package com.ixterio.library.advance.dialog

private object PreviewNoOpAction2 : () -> Unit {
    override fun invoke() {
        // Do Nothing.
    }
}
