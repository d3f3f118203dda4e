package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.beltezo.cloud.api.MemberInvite.RoleCodeInfo
import unnamed.SCThemeHolder

val previewSelectByRoleCode: @Composable () -> Unit = {
    Box(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        )
    ) {
        // roleName and roleDesc are oversized so the card's wrapping and overflow can be checked.
        // The fourth RoleCodeInfo argument is passed by position, not by name.
        SelectByRoleCodeCard(
            RoleCodeInfo(
                roleName = "管理员与账本主人权限相同与账本主人权限相同与账本主人权限相同",
                roleDesc = "与账本主人权限相同与账本主人权限相同与账本主人权限相同与账本主人权限相同与账本主人权限相同与账本主人权限相同",
                roleCode = "1234",
                "0"
            ),
            false
        ) {

        }   
    }
}
