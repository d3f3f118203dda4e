/*
 * Wraps the onChangeRole callback as a function object that calls it when invoked.
 */
package com.beltezo.cloud.ui.invite.screen

internal class OnChangeRoleClick(private val onChangeRole: () -> Unit) : () -> Unit {
    override fun invoke() {
        onChangeRole()
    }
}
