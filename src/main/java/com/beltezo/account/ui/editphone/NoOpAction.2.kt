package com.beltezo.account.ui.editphone

/**
 * Stateless callback that does nothing; one shared instance serves every use.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
