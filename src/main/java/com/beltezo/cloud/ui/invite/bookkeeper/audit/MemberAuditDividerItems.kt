/*
 * Lambdas with a LazyItemScope receiver, usable as lazy-list item content, draw themed dividers
 * and a fixed vertical gap between rows.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunRoleApi
import unnamed.SCThemeHolder

/**
 * Full-width 8dp band in the theme's divider color.
 */
internal val topDividerItem: @Composable (LazyItemScope.() -> Unit) = {
  Divider(
    color = SCThemeHolder.colors.lines().divider(),
    thickness = 8.dp
  )
}

/**
 * Hairline 0.5dp line inset 16dp from the start edge, so it separates rows without reaching the
 * leading margin.
 */
internal val thinDividerItem: @Composable (LazyItemScope.() -> Unit) = {
  Divider(
    color = SCThemeHolder.colors.lines().divider(),
    thickness = 0.5.dp,
    startIndent = 16.dp
  )
}

/**
 * Same 8dp full-width band as topDividerItem.
 */
internal val sectionDividerItem: @Composable (LazyItemScope.() -> Unit) = {
  Divider(
    color = SCThemeHolder.colors.lines().divider(),
    thickness = 8.dp
  )
}

/**
 * Adds 24dp of blank vertical space.
 */
internal val spacerItem: @Composable (LazyItemScope.() -> Unit) = {
  Spacer(modifier = Modifier.height(24.dp))
}

// Default role item content: renders nothing.
private val roleInfoItem: @Composable (Int, YunRoleApi.RoleInfo) -> Unit = { _, _ ->
}
