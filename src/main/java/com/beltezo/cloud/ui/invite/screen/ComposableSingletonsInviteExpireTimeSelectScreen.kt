/*
 * Holds a lambda that renders the expiry-time selection screen against a newly constructed
 * InviteMemberVM.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.Composable
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM

val previewExpireTimeSelect: @Composable () -> Unit = {
    InviteExpireTimeSelectScreen(vm = InviteMemberVM())
}
