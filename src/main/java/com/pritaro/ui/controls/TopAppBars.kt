/*
 * Builds a family of fixed-height top bars in Compose. BaseTopAppBar stacks an optional title
 * under a row holding a left group and a right group, inside an 88dp box whose top 44dp stays
 * empty. It measures each group's width after layout and feeds the wider one back as the title's
 * horizontal inset. The other bar functions each call BaseTopAppBar, fill the two groups with
 * icons, text or a button, and pass the title, alignment and colour straight through.
 * TopBarPreview renders samples in day and night modes.
 */
package com.pritaro.ui.controls

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.controls.internal.SuiPreview

import com.ixterio.compose.ext.noRippleClickable
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 *模块:基础组件
 *描述:BaseTopAppBar及其扩展样式
 *推荐用法：无特殊要求可直接使用，如有需求需根据场景修改透传过去
 */

//基础版本，复杂的状态需结合此方法进行扩展
@Composable
fun BaseTopAppBar(
    title: String?,
    titleTextAlign: TextAlign = TextAlign.Center,
    backgroundColor: Color = SCThemeHolder.colors.backgroundColors.surface,
    leftContent: (@Composable RowScope.() -> Unit)? = null,
    rightContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // Needed to turn the measured pixel widths of the side groups into dp for the title padding.
    val density = LocalDensity.current
    // Both widths start at 0, so the first composition pads the title by the 36dp floor. After
    // layout, onSizeChanged writes the real width, and that state change recomposes the title with
    // the correct inset. For example, a 24dp left icon and a 60dp right button give an inset of
    // 12dp + 60dp = 72dp on both sides.
    var leftWidthPx by remember { mutableStateOf(0) }
    var rightWidthPx by remember { mutableStateOf(0) }
    // The title and the row both pad 44dp from the top, so both sit in the lower 44dp band of the
    // 88dp box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // 标题
        title?.let {
            // The side inset is the 12dp row inset plus the wider of the two groups, and at least
            // 36dp, so the title clears the content on each side. The title is placed before the
            // row, so the row is drawn above it where they overlap.
            title2(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 44.dp)
                    .padding(horizontal = maxOf(36.dp, 12.dp + with(density) { maxOf(leftWidthPx, rightWidthPx).toDp() })),
                style = TextStyle(
                    color = SCThemeHolder.colors.textColors.primary,
                    fontWeight = FontWeight.Medium,
                    textAlign = titleTextAlign
                )
            )
        }
        // SpaceBetween pushes the left group to the start and the right group to the end, each
        // 12dp from its edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 44.dp)
                .padding(horizontal = 12.dp)
                .height(44.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧内容
            Row(
                modifier = Modifier.onSizeChanged { leftWidthPx = it.width },
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The fallback Spacer has no size, so the group measures 0 wide. If both sides are
                // empty, the title inset falls to the 36dp floor.
                if (leftContent != null) {
                    leftContent()
                } else {
                    Spacer(modifier = Modifier)
                }
            }

            // 右侧内容
            Row(
                modifier = Modifier.onSizeChanged { rightWidthPx = it.width },
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The same zero-width fallback applies on the right. Because the inset uses the
                // larger width, an empty side still gets the same padding as the wider one.
                if (rightContent != null) {
                    rightContent()
                } else {
                    Spacer(modifier = Modifier)
                }
            }
        }
    }
}

//普通的topBar
@Composable
fun SuiCommonTopBar(
    title: String,
    titleTextAlign: TextAlign = TextAlign.Center,
    backgroundColor: Color = SCThemeHolder.colors.backgroundColors.surface,
    @DrawableRes leftIcon: Int? = DrawableResources.CommonIcons.back,
    leftIconClick: () -> Unit = {},
    @DrawableRes rightIcon: Int? = DrawableResources.CommonIcons.close,
    rightIconClick: () -> Unit = {},
) {
    // A null icon still draws a 24dp transparent Icon, so each group keeps a 24dp width and the
    // title inset stays at 36dp (12dp + 24dp). Taps on that invisible icon are ignored. Both icon
    // parameters default to non-null resources.
    BaseTopAppBar(
        title, titleTextAlign, backgroundColor,
        leftContent = {
            Icon(
                if (leftIcon == null) ColorPainter(Color.Transparent) else painterResource(leftIcon),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable { if (leftIcon != null) leftIconClick() },
                tint = SCThemeHolder.colors.iconColors.normal
            )
        },
        rightContent = {
            Icon(
                if (rightIcon == null) ColorPainter(Color.Transparent) else painterResource(rightIcon),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable { if (rightIcon != null) rightIconClick() },
                tint = SCThemeHolder.colors.iconColors.normal
            )
        }
    )
}

//带按钮的topbar
@Composable
fun TopAppBarWithButton(
    title: String,
    titleTextAlign: TextAlign = TextAlign.Center,
    backgroundColor: Color = SCThemeHolder.colors.backgroundColors.surface,
    leftText: String? = null,
    leftIconClick: () -> Unit = {},
    rightText: String? = null,
    rightIconClick: () -> Unit = {}
) {
    // The left side can hold clickable text, and the right side can hold a filled button. Either
    // side may be omitted by passing null text.
    BaseTopAppBar(
        title, titleTextAlign, backgroundColor,
        leftContent = {
            if (leftText == null) {
                // This side measures 0 wide, but the title is still inset by the other side's
                // width, so it stays centred.
                Spacer(modifier = Modifier)
            } else {
                // The text is drawn with title2's default style and responds to taps without a
                // ripple. Its measured width, which depends on the string, drives the title inset.
                title2(
                    modifier = Modifier
                        .noRippleClickable(onClick = leftIconClick),
                    text = leftText,
                )
            }
        },
        rightContent = {
            if (rightText == null) {
                Spacer(modifier = Modifier)
            } else {
                // The button has a fixed 60x30dp size. With the 12dp row inset it reaches 72dp
                // from the edge, and the title inset widens to match.
                SuiPrimaryTextButton(
                    text = rightText,
                    modifier = Modifier.size(width = 60.dp, height = 30.dp),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp
                    ),
                    onClick = { rightIconClick() }
                )
            }
        }
    )
}

/**
 * Draws a fixed back icon on the left and more and add icons on the right. The right group is two
 * 24dp icons with a 16dp gap, 64dp in all, so the title is inset 12dp + 64dp = 76dp on each side.
 * The title is start-aligned by default.
 */
@Composable
fun TopAppbarWithMenu(
    title: String,
    titleTextAlign: TextAlign = TextAlign.Start,
    backgroundColor: Color = SCThemeHolder.colors.backgroundColors.surface,
    onBackClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onAddClick: () -> Unit = {},
) {
    // Every icon is always shown, and each click lambda defaults to a no-op, so callers pass only
    // the ones they handle.
    BaseTopAppBar(
        title, titleTextAlign, backgroundColor,
        leftContent = {
            Icon(
                painterResource(DrawableResources.CommonIcons.back),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onBackClick),
                tint = SCThemeHolder.colors.iconColors.normal
            )
        },
        rightContent = {
            Icon(
                painterResource(DrawableResources.CommonIcons.more),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onMoreClick),
                tint = SCThemeHolder.colors.iconColors.normal
            )
            Icon(
                painterResource(DrawableResources.CommonIcons.add),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onAddClick),
                tint = SCThemeHolder.colors.iconColors.normal
            )
        }
    )
}

/**
 * Draws a back icon on the left and three icons on the right: 3 × 24dp + 2 × 16dp = 104dp, which
 * gives a title inset of 116dp on both sides. The title is nullable and can be left out entirely.
 */
@Composable
fun TopAppbarWithSubscribe(
    title: String?,
    titleTextAlign: TextAlign = TextAlign.Start,
    backgroundColor: Color = SCThemeHolder.colors.backgroundColors.surface,
    onBackClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onLikeClick: () -> Unit = {},
    onAddClick: () -> Unit = {},
) {
    // The right icons appear from left to right in the order declared here: more, like, then add.
    BaseTopAppBar(
        title, titleTextAlign, backgroundColor,
        leftContent = {
            Icon(
                painterResource(DrawableResources.CommonIcons.back),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onBackClick),
                tint = SCThemeHolder.colors.iconColors.normal
            )
        },
        rightContent = {
            Icon(
                painterResource(DrawableResources.CommonIcons.more),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onMoreClick),
                tint = SCThemeHolder.colors.iconColors.normal
            )
            Icon(
                painterResource(DrawableResources.CommonIcons.like),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onLikeClick),
                tint = SCThemeHolder.colors.iconColors.normal
            )
            Icon(
                painterResource(DrawableResources.CommonIcons.add),
                "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onAddClick),
                tint = SCThemeHolder.colors.iconColors.normal
            )
        }
    )
}

/**
 * The two Preview annotations render the same content once in the default mode and once in night
 * mode, inside the SuiPreview wrapper.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TopBarPreview() {
    SuiPreview {
        topAppBarPreview()
    }
}
