/*
 * Singleton callback that does nothing when invoked, for any () -> Unit slot.
 */
package com.pritaro.ui.controls

object TopAppbarWithMenuNoOp1 : () -> Unit {
    override fun invoke() = Unit
}
