/*
 * Function object that calls leftIconClick on each invoke, with no checks.
 */
package com.pritaro.ui.controls

class TopAppBarWithButtonClickAction(
    private val leftIconClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        leftIconClick()
    }
}
