/*
 * A second shared zero-argument callback whose invocation also does nothing.
 */
package com.beltezo.cloud.ui.account.edit

internal object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
