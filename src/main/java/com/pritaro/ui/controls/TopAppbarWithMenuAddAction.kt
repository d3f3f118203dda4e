/*
 * Function object that calls onAddClick on each invoke, with no checks.
 */
package com.pritaro.ui.controls

class TopAppbarWithMenuAddAction(
    private val onAddClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onAddClick()
    }
}
