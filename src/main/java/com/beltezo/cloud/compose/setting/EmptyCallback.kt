/*
 * Shared no-op () -> Unit; invoking it does nothing.
 */
package com.beltezo.cloud.compose.setting

object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
