package com.ixterio.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * The operation bar [SuiOperationBar] shows: a title over an optional sub-title, an optional forward
 * arrow, and a close icon when [onClose] is given. A tap on the bar runs [onClick].
 */
@Composable
fun operationBar(
    title: String,
    subTitle: String,
    showForwardIcon: Boolean,
    onClose: (() -> Unit)?,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.background.card)
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1F)) {
            Text(
                text = title,
                color = SCThemeHolder.colors.text.primary,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (subTitle.isNotEmpty()) {
                Text(
                    text = subTitle,
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        if (showForwardIcon) {
            Image(
                painter = painterResource(id = DrawableResources.AssistIcons.assistArrowRight),
                contentDescription = "",
                modifier = Modifier.size(16.dp)
            )
        }
        if (onClose != null) {
            Image(
                painter = painterResource(id = DrawableResources.CommonIcons.close),
                contentDescription = "",
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.text.secondary),
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(16.dp)
                    .clickable { onClose() }
            )
        }
    }
}
