/*
 * Two lambdas render InviteRoleSelectCard in a Box on the theme's main background. One shows a
 * priced role with an empty description, and the other shows a free role with a long description
 * and no price text.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import unnamed.SCThemeHolder

val previewSelectByRole: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        )
    ) {
        // Both rolePrice and rolePriceText are supplied here, and roleDesc is an empty literal.
        InviteRoleSelectCard(
            roleName = "管理员",
            roleDesc = "",
            rolePrice = "2",
            rolePriceText = "2贝/天"
        ) {

        }
    }
}

val previewSelectByRoleWithDesc: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        )
    ) {
        // rolePriceText is null and rolePrice is "0", pairing a missing price label with a zero
        // price.
        InviteRoleSelectCard(
            roleName = "管理员",
            roleDesc = "与账本主人权限相同与账本主人权限相同与账本主人权限相同与账本主人权限相同与账本主人权限相同",
            rolePrice = "0",
            rolePriceText = null
        ) {

        }
    }
}
