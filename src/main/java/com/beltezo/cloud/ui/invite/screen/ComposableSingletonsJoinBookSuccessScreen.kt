/*
 * Renders the join-success screen for a fixed role name, with an empty callback.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.runtime.Composable

val previewJoinBookSuccess: @Composable () -> Unit = {
    JoinBookSuccessScreen(roleName = "管理员") {

    }
}
