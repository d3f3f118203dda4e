/*
 * Three composable lambdas show the role-code display at increasing sizes using hard-coded
 * RoleCodeInfo lists. One entry and two entries go through showInviteRoleCodeCard, and eight
 * entries go through InviteRoleCodeContent. Each is wrapped in a Column that stacks from the top,
 * centres horizontally and is painted with the theme's main background colour.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.beltezo.cloud.api.MemberInvite.RoleCodeInfo
import unnamed.SCThemeHolder

val previewQrCodeSingle: @Composable () -> Unit = {
    Column(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // listOf yields a read-only list with a single entry, the smallest case these lambdas
        // cover.
        showInviteRoleCodeCard(listOf(
            RoleCodeInfo(
                bookName = "记账员1",
                bookLogo = "",
                roleCode = "1234"
            )
        ))
    }
}

val previewQrCodeMulti: @Composable () -> Unit = {
    Column(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Two entries with distinct book names and role codes are passed as a MutableList, and
        // nothing here changes it after construction.
        showInviteRoleCodeCard(mutableListOf(
            RoleCodeInfo(
                bookName = "记账员1",
                bookLogo = "",
                roleCode = "1234"
            ),
            RoleCodeInfo(
                bookName = "记账员2",
                bookLogo = "",
                roleCode = "2234"
            )
        ))
    }
}

/**
 * Unlike the other two lambdas, this one passes its list to InviteRoleCodeContent instead of
 * calling the card function directly.
 */
val previewQrCodeFull: @Composable () -> Unit = {
    Column(
        modifier = Modifier.background(
            SCThemeHolder.colors.backgroundColors().main()
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The eight entries vary name length: the fourth and fifth book names are eight and nine
        // characters long, while the rest stay short. Each roleCode differs only in its first
        // digit, which matches the entry's position in the list.
        InviteRoleCodeContent(mutableListOf(
            RoleCodeInfo(
                bookName = "记账员1",
                bookLogo = "",
                roleCode = "1234"
            ),
            RoleCodeInfo(
                bookName = "记账员2",
                bookLogo = "",
                roleCode = "2234"
            ),
            RoleCodeInfo(
                bookName = "记账员3",
                bookLogo = "",
                roleCode = "3234"
            ),
            RoleCodeInfo(
                bookName = "记账员有八个字哦",
                bookLogo = "",
                roleCode = "4234"
            ),
            RoleCodeInfo(
                bookName = "记账员员有九个字哦",
                bookLogo = "",
                roleCode = "5234"
            ),
            RoleCodeInfo(
                bookName = "记账员6",
                bookLogo = "",
                roleCode = "6234"
            ),
            RoleCodeInfo(
                bookName = "记账员7",
                bookLogo = "",
                roleCode = "7234"
            ),
            RoleCodeInfo(
                bookName = "记账员8",
                bookLogo = "",
                roleCode = "8234"
            )
        ))
    }
}
