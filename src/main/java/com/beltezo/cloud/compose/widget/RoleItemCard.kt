/*
 * Lays out fixed-height role rows: a column that takes the leftover width, holding a title row
 * with caller-supplied labels and an optional description line, followed by an optional trailing
 * slot. RoleDescItemCard adds a rounded 8dp background and passes the caller's trailing content
 * through. RoleSelectItemCard pads the row and fills the trailing slot with a check icon that
 * fades in and out with isSelect. Both go through BasicRoleItemContainer, whose column scope hosts
 * MainContent, which builds the title row with TitleWithLabel.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.pritaro.ui.suiTheme
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder

@Composable
fun RoleDescItemCard(
    modifier: Modifier = Modifier,
    title: String,
    desc: String?,
    spaceStart: Dp = 16.dp,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    labelContent: @Composable RowScope.() -> Unit
) {
    // The background is chained after the caller's modifier but before the container's
    // fillMaxWidth and 64dp height, so it covers the whole row. Padding passed in by the caller
    // stays outside it.
    BasicRoleItemContainer(
        modifier =
        modifier.background(
            ColorDarkenUtils.withDarkenBasedSurface(ColorTheme.colorSlot35),
            RoundedCornerShape(8.dp)
        ),
        trailingContent = trailingContent
    ) {
        // Only this card forwards spaceStart. RoleSelectItemCard keeps MainContent's default of
        // 0dp and indents with outer padding instead.
        MainContent(
            title = title,
            desc = desc,
            spaceTitle = 2.dp,
            spaceLabel = 4.dp,
            spaceStart = spaceStart,
            labelContent = labelContent
        )
    }
}

@Preview
@Composable
private fun RoleDescItemCardTest() {
    suiTheme {
        RoleDescItemCard(
            title = "张三",
            desc = "管理员",
            spaceStart = 16.dp,
            trailingContent = {
                Spacer(Modifier.width(100.dp))
                caption1("test", modifier = Modifier, style = TextStyle())
            }
        ) {
            caption1("22222222", modifier = Modifier, style = TextStyle())
        }
    }
}

@Composable
fun RoleSelectItemCard(
    modifier: Modifier = Modifier,
    title: String,
    desc: String?,
    isSelect: Boolean,
    labelContent: @Composable RowScope.() -> Unit
) {
    BasicRoleItemContainer(
        modifier = modifier.padding(start = 16.dp, end = 24.dp),
        trailingContent = {
            AnimatedVisibility(
                visible = isSelect,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Green
                )
            }
        },
        content = {
            MainContent(
                title = title,
                desc = desc,
                spaceTitle = 2.dp,
                spaceLabel = 6.dp,
                labelContent = labelContent
            )
        }
    )
}

/**
 * 基本的角色容器 描述 一行固定高度
 * @param modifier Modifier
 * @param trailingContent [@kotlin.ExtensionFunctionType] Function1<RowScope, Unit>?
 * @param content [@kotlin.ExtensionFunctionType] Function1<ColumnScope, Unit>
 */
@Composable
fun BasicRoleItemContainer(
    modifier: Modifier = Modifier,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Each row is held to 64dp, and the column centers its content vertically within that height.
    // Trailing content is centered vertically on the same line.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
        // The trailing content is called with the Row's own scope, so it can use RowScope
        // modifiers. When it is null, the column fills the row.
        trailingContent?.invoke(this)
    }
}

@Composable
private fun ColumnScope.MainContent(
    title: String,
    desc: String?,
    spaceTitle: Dp,
    spaceLabel: Dp,
    spaceStart: Dp = 0.dp,
    labelContent: @Composable RowScope.() -> Unit
) {
    // The 16dp end padding keeps the labels clear of the trailing slot. spaceStart indents the
    // title and the description by the same amount.
    TitleWithLabel(
        modifier = Modifier.padding(start = spaceStart, end = 16.dp),
        title = title,
        space = spaceLabel
    ) {
        labelContent()
    }

    // The description line is only shown when there is text for it
    if (!desc.isNullOrEmpty()) {
        // The top padding spaceTitle sets the gap between the title row and the description.
        caption1(
            desc,
            modifier = Modifier.padding(start = spaceStart, top = spaceTitle, end = 16.dp),
            style = TextStyle(
                color = SCThemeHolder.colors.colorPalette.captionColor
            )
        )
    }
}

@Composable
fun TitleWithLabel(
    modifier: Modifier = Modifier.fillMaxWidth(),
    title: String,
    space: Dp,
    titleStyle: TextStyle = TextStyle(
        color = SCThemeHolder.colors.colorPalette.titleColor
    ),
    labelContent: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        title2(
            title,
            modifier = Modifier.weight(1f, false),
            style = titleStyle
        )

        Spacer(Modifier.width(space))

        labelContent()
    }
}
