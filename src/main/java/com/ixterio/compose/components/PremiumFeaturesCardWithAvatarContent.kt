/*
 * Lays out one horizontal row: an avatar strip inside a red-dot badge, a fixed gap, then an
 * optional invitation icon. The avatar parameters (offset, size, max, icons, defaultIcon) pass
 * unchanged to PremiumAvatarRow. The click callback is used only when the icon is shown.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.R

/**
 * Row of the premium features card: the avatar badge, and the invitation icon when enabled.
 */
@Composable
private fun PremiumFeaturesCardWithAvatarContent(
    isShowRedDot: Boolean,
    offset: Dp,
    size: Int,
    max: Int,
    icons: List<String>,
    defaultIcon: Int,
    isShowInvitation: Boolean,
    onInvitation: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // isShowRedDot is passed as isShowBadge, with a negative vertical offset of 8dp.
        BadgeRedDot(
            isShowBadge = isShowRedDot,
            verticalOffset = (-8).dp
        ) {
            // PremiumAvatarRow returns a composable function, and the trailing () runs it here as
            // the badge's content.
            PremiumAvatarRow(
                offset,
                size,
                max,
                icons,
                defaultIcon
            )()
        }

        // The spacer sits outside the condition, so the 10dp gap stays even when the invitation
        // icon is hidden.
        Spacer(modifier = Modifier.width(10.dp))
        if (isShowInvitation) {
            // A null contentDescription leaves this 26dp icon unlabeled for accessibility
            // services.
            Image(
                bitmap = ImageBitmap.imageResource(R.drawable.icon_cloud_invitation),
                contentDescription = null,
                modifier = Modifier.size(26.dp).alphaClick(onClick = onInvitation)
            )
        }

    }
}
