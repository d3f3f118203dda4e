/*
 * A shared zero-argument callback whose invocation does nothing at all.
 */
package com.beltezo.cloud.ui.account.edit

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
