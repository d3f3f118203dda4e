/*
 * Holds two composable lambdas: one places a single share action card in a full-width, top-aligned
 * Row, and the other shows the whole member-invite screen backed by a new InviteMemberVM.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM

val previewInviteShareRow: @Composable () -> Unit = {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        // The enclosing Row's scope is passed as the first argument, and the click callback is
        // left empty.
        InviteActionCard(this, R.drawable.ic_invite_wechat, "分享到微信") {

        }
    }
}

val previewInviteMember: @Composable () -> Unit = {
    InviteMemberScreen(InviteMemberVM())
}
