package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.api.MemberInvite

/**
 * Passable wherever a () -> Unit handler is expected; invoking it selects role.
 */
internal class SetCurrentRoleAction(
    private val role: MemberInvite.SimpleRoleInfo,
    private val currentSelectedRole: MutableState<MemberInvite.SimpleRoleInfo?>,
) : () -> Unit {
    override fun invoke() {
        setCurrentSelectedRole(currentSelectedRole, role)
    }
}

/**
 * Writes the selected role into the screen's state (the accessor the lifted lambda calls).
 */
private fun setCurrentSelectedRole(
    state: MutableState<MemberInvite.SimpleRoleInfo?>,
    role: MemberInvite.SimpleRoleInfo?
) {
    state.value = role
}
