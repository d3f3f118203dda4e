/*
 * Function object that calls onMoreClick on each invoke, with no checks.
 */
package com.pritaro.ui.controls

class TopAppbarWithMenuMoreAction(
    private val onMoreClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onMoreClick()
    }
}
