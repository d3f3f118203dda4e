/*
 * Draws the member-detail top bar in a full-size Box, with a tinted back icon at the start, a
 * centered title and an optional delete text at the end. Both clickable elements forward to the
 * single onClick that the caller passes in. The delete text reports through throttleClickable,
 * which always sends RoleMemberClick(13). The delete text is composed only when PermissionManager
 * allows the DELETE record option.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.pritaro.ui.controls.title2
import unnamed.RoleMemberClick
import unnamed.SCThemeHolder

/**
 * Both the back (code 0) and delete (code 13) actions report through the same onClick, with
 * throttling on.
 */
@Composable
fun RowScope.MemberDetailTopBarActions(
    onClick: (RoleMemberClick) -> Unit
) {
    // fillMaxSize gives the children the whole bar, so each can be placed separately at the start,
    // center or end with align.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // 返回按钮
        Image(
            painter = painterResource(id = R.drawable.icon_cloud_nav_back),
            contentDescription = null,
            modifier = Modifier
                .size(width = 36.dp, height = 24.dp)
                .padding(start = 12.dp)
                .align(Alignment.CenterStart)
                .noRippleClickable(onClick, enabled = true, enabledThrottle = true),
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon().normal())
        )
        // 标题
        title2(
            text = "成员详情",
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = SCThemeHolder.colors.text().title(),
                fontWeight = FontWeight.Medium
            )
        )
        // 删除按钮
        val check =
            PermissionManager.checkRecordPermission(option = Option.DELETE)
        // When checkRecordPermission returns false, the delete text is not composed at all, and
        // the bar shows only the back icon and the title.
        if (check) {
            // Throttling is on, so a burst of taps on the delete text yields one delete event
            // instead of several.
            title2(
                text = "删除",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .align(Alignment.CenterEnd)
                    .throttleClickable(true, enabledThrottle = true, onClick = onClick),
                style = TextStyle(color = SCThemeHolder.colors.text().action())
            )
        }
    }
}
