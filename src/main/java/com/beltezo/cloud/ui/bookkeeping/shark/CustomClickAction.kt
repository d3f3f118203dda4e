/*
 * Wraps a plain lambda as a class instance that forwards each invocation.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

internal class CustomClickAction(private val onCustomClick: () -> Unit) : () -> Unit {
    override fun invoke() = onCustomClick()
}
