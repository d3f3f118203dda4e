/*
 * Function object that calls onBackClick on each invoke, with no checks.
 */
package com.pritaro.ui.controls

class TopAppbarWithMenuBackAction(
    private val onBackClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
