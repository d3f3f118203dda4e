/*
 * Draws the inside of one category tag row: an optional icon, then a column with the name on the
 * left, the amount and a tinted right arrow on the right, and a thin divider below. Content is a
 * member extension on RowScope, so callers need a Row scope and this instance in scope, for
 * example through with. The item supplies the name, the money text and the isLast flag that
 * decides whether the divider is drawn.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.title2
import com.ixterio.compose.components.core.MoneyText
import unnamed.ColorDarkenUtils
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * 分类标签 item 的行内容：图标、名称、金额与右箭头
 */
internal class CommonItemRowContent(
    private val isShowIcon: Boolean,
    private val item: CategoryTagItem
) {
    /**
     * The column's weight 1f gives it all the row width left after the icon.
     */
    @Composable
    fun RowScope.Content() {
        val colors = SCThemeHolder.colors
        // Animates the icon in or out when this call recomposes with a different isShowIcon value,
        // so the text column widens or narrows smoothly rather than jumping.
        AnimatedVisibility(visible = isShowIcon) {
            CommonItemIcon(item = item)
        }
        // 名称、金额与分割线
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 名称与金额
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f, false) measures the name after the unweighted amount row, so the name
                // gets at most the width that remains and never pushes the amount off the row,
                // while a short name keeps only its own width.
                title2(
                    text = item.name,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .weight(1f, false),
                    style = TextStyle(
                        color = colors.textColors.main
                    ),
                )
                // 金额、箭头
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // 金额
                    MoneyText(
                        text = item.money,
                        color = colors.textColors.main,
                        fontSize = 18.sp
                    )
                    // 右箭头
                    Spacer(modifier = Modifier.width(8.dp))
                    Image(
                        painter = painterResource(id = DrawableResources.AssistIcons.assistArrowRight),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        colorFilter = ColorFilter.tint(colors.iconColors.arrow)
                    )
                }
            }
            // Inside the column the name row has weight 1f, so it takes the height left after the
            // divider; the last item skips the divider so the list does not end with a line.
            if (!item.isLast) {
                Divider(
                    color = ColorDarkenUtils.withDarken(
                        Color(0xFFEEEEEE),
                        SCThemeHolder.colors.lineColors.base.copy(alpha = 0.04f)
                    ),
                    thickness = 0.4.dp
                )
            }
        }
    }
}
