/*
 * Wraps a click callback as a function object that forwards each call.
 */
package com.pritaro.ui.utils

class NoRippleClickableAction(private val onClick: () -> Unit) : () -> Unit
{
    override operator fun invoke() = onClick()
}
