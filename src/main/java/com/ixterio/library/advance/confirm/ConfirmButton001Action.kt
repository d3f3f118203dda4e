/*
 * Singleton callback taking an Int rotation; calling it ignores the value and does nothing.
 */
package com.ixterio.library.advance.confirm

internal object ConfirmButton001Action : Function1<Int, Unit> {
    override fun invoke(rotation: Int) {
        // 无响应
    }
}
