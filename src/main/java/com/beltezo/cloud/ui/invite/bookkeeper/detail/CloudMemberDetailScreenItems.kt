/*
 * Holds reusable lazy-list item bodies for a member detail screen: 8 dp theme-coloured dividers, a
 * 24 dp spacer and a role-info item that draws nothing.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunRoleApi
import unnamed.SCThemeHolder

internal val firstDividerItem: @Composable LazyItemScope.() -> Unit = {
    Divider(color = SCThemeHolder.colors.dividers().thickDivider(), thickness = 8.dp)
}

/**
 * Draws exactly what firstDividerItem draws, but is kept as its own value.
 */
internal val secondDividerItem: @Composable LazyItemScope.() -> Unit = {
    Divider(color = SCThemeHolder.colors.dividers().thickDivider(), thickness = 8.dp)
}

internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Not a LazyItemScope extension: it takes an index and a role, and discards both.
 */
internal val roleInfoItem: @Composable (peekexpandIndex: Int, role: YunRoleApi.RoleInfo) -> Unit = { _, _ ->

}
