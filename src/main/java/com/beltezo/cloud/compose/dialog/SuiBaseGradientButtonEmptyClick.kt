/*
 * A function object whose invoke does nothing and returns Unit.
 */
package com.beltezo.cloud.compose.dialog

@Suppress("Unused")
private object SuiBaseGradientButtonEmptyClick: () -> Unit {
    override fun invoke() {}

}
