/*
 * A private singleton callback whose invoke does nothing.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

private object SelectedTitleNoOp : () -> Unit {
    override fun invoke() {
        // NO OP
    }
}
