/*
 * Function object that calls rightIconClick on each invoke, with no checks.
 */
package com.pritaro.ui.controls

class TopAppBarWithButtonRightClickAction(
    private val rightIconClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        rightIconClick()
    }
}
