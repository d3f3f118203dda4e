/*
 * Top-level composable lambdas, each rendering one invite-acceptance card inside a Box painted
 * with the theme's main background colour, fed by a freshly constructed AcceptInviteVM or by fixed
 * sample strings.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.invite.vm.AcceptInviteVM
import unnamed.SCThemeHolder

val previewInviteScreen: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        )
    ) {
        RoleCodeInputCard(vm = AcceptInviteVM())
    }
}

val previewInviteRole: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        )
    ) {
        // Card title, role name and description are fixed literals, and the trailing callback is
        // empty, so interacting with the card does nothing here.
        RoleNameCard(cardTitle = "角色", roleTitle = "管理员", roleDesc = "这是管理员") {

        }
    }
}

val previewInviteDialog: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        )
    ) {
        AddRemarkCard {

        }
    }
}
