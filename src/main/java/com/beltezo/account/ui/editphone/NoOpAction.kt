/*
 * Zero-argument callback that does nothing when invoked.
 */
package com.beltezo.account.ui.editphone

internal object NoOpAction : Function0<Unit> {

    override fun invoke() {
    }
}
