/*
 * Callback that does nothing when invoked, for slots needing a () -> Unit.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

internal data object SharkInputBoardNoOp2 : () -> Unit {
    override fun invoke() = Unit
}
