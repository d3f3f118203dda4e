/*
 * Singleton no-argument callback, usable as a () -> Unit, whose call has no effect.
 */
package com.ixterio.library.advance.confirm

internal object ConfirmButton005PreviewAction3 : Function0<Unit> {
    override fun invoke() {
        // 无响应
    }
}
