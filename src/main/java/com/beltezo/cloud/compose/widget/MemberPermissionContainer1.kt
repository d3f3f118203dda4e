/*
 * Draws a full-width header with rounded top corners, a themed background, an optional back icon
 * and a one-line bold title, then a divider below it. The whole row is one tap target that calls
 * onIconClick through the no-ripple, throttled modifier from the sibling file. The back button is
 * a separate IconButton with its own handler.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import unnamed.SCThemeHolder

@Composable
fun MemberPermissionContainer(
    title: String,
    onBackClick: (() -> Unit)? = null,
    isShowContent: Boolean = true,
    onIconClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // A tap anywhere on the row calls onIconClick, and repeat taps within 300 ms of the last
        // tap are dropped. A tap on the back icon is taken by its own IconButton instead.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    )
                )
                .background(SCThemeHolder.colors.j1)
                .MemberPermissionNoRippleClickable(
                    enabled = true,
                    enabledThrottle = true,
                    onClick = onIconClick
                )
        ) {
            //返回按钮
            if (onBackClick != null) {
                // The button only appears when onBackClick is non-null. With the default null, the
                // title starts at the row's leading edge.
                IconButton(onClick = onBackClick) {
                    SCIcon(
                        resId = R.drawable.ic_topbar_arrow_back_24_v12,
                    )
                }
            }

            // The title is cut to one line with an ellipsis, so a long title keeps the header at a
            // fixed height.
            Text(
                text = title,
                style = SCTokens.typography.boldFont2,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                maxLines = 1,
                fontWeight = FontWeight.Bold,
                color = SCThemeHolder.colors.k1,
                overflow = TextOverflow.Ellipsis
            )
        }
        //显示内容下面的横线
        if (isShowContent) {
            // The divider is drawn only when isShowContent is true, which is the default, to
            // separate the header from the content below.
            BasicDivider()
        }
    }
}
