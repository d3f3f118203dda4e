/*
 * Builds a one-line top navigation bar and its default title style. SuiTopAppBar turns optional
 * left and right icon data into 24dp tinted, clickable images. It passes them as slots to
 * SuiBaseTopAppBar, which lays out a flat material TopAppBar with the left slot, a centred title
 * and the right slot. Both take the same default style and theme background colour. The preview
 * renders the icon variant in day and night modes.
 */
package com.ixterio.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.preview.SuiPreviewTheme
import com.ixterio.compose.util.ImageLoader
import unnamed.ColorTheme
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp
import unnamed.withDarken

/**
 * The getter is composable and builds a new style on every read, so it reflects the theme of the
 * calling composition: slot colour passed through withDarken, 16sp, medium weight.
 */
val DEFAULT_TITLE_STYLE: TextStyle
    @Composable get() = TextStyle(
        color = ColorTheme.colorSlot28.withDarken(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )

/**
 * 统一顶部导航
 * @param title 标题
 * @param textStyle 自定义标题文本样式
 * @param leftContent 左侧内容
 * @param rightContent 右侧内容
 * @param backgroundColor 背景色
 * @param includeStatusBarPadding 是否包含状态栏padding
 */
@Composable
fun SuiBaseTopAppBar(
    title: String,
    textStyle: TextStyle = DEFAULT_TITLE_STYLE,
    leftContent: (@Composable () -> Unit)? = null,
    rightContent: (@Composable () -> Unit)? = null,
    backgroundColor: Color = SCThemeHolder.colors.background.topBar,
    includeStatusBarPadding: Boolean = true,
) {
    // The context is only needed to read the status bar height when the top inset is requested.
    val context = LocalContext.current
    // Padding comes before height, so the bar content stays 44dp and the whole element grows by
    // the inset; a 24dp status bar gives 68dp in all.
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = if (includeStatusBarPadding) context.getStatusBarHeightDp() else 0.dp,
            )
            .height(44.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp,
        contentPadding = PaddingValues(0.dp),
    ) {
        // With the bar's contentPadding set to zero, these 12dp are the only horizontal insets.
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null slot adds nothing, and the title box then takes that width too.
            leftContent?.invoke()

            // The weighted box fills whatever the slots leave. The title is therefore centred
            // between the slots, not across the whole bar, unless both slots have the same width.
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // An empty title draws nothing, but the box still holds its space, so the right
                // slot stays at the end.
                if (title.isNotEmpty()) {
                    // The explicit fontWeight takes precedence over the weight in textStyle, so
                    // the title is always medium weight.
                    Text(
                        text = title,
                        style = textStyle,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // Coming after the weighted box, the right slot is pushed against the end inset.
            rightContent?.invoke()
        }
    }
}


/**
 * 常规TopAppBar
 *
 * @param title 标题文本
 * @param textStyle 标题文字样式
 * @param leftIconData 左侧TopBar BitmapIcon图标资源或者URL网络图片
 * @param leftIconEvent 左侧TopBar icon点击事件
 * @param rightIconData 右侧TopBar BitmapIcon图标资源或者URL网络图片
 * @param rightIconEvent 右侧TopBar icon点击事件
 * @param backgroundColor 背景颜色
 * @param includeStatusBarPadding 是否包含状态栏高度
 */
@Composable
fun SuiTopAppBar(
    title: String,
    textStyle: TextStyle = DEFAULT_TITLE_STYLE,
    leftIconData: Any? = null,
    leftIconEvent: (() -> Unit)? = null,
    rightIconData: Any? = null,
    rightIconEvent: (() -> Unit)? = null,
    backgroundColor: Color = SCThemeHolder.colors.background.topBar,
    includeStatusBarPadding: Boolean = true,
) {
    // Without icon data a transparent placeholder keeps the slot size
    val wrapColorPainter: @Composable (Any?) -> Painter = { data ->
        if (data == null) ColorPainter(Color.Transparent) else ImageLoader.loadImagePaint(data)
    }
    // Both slots are always supplied, even with null icon data, so the equal 24dp placeholders
    // keep the title centred.
    SuiBaseTopAppBar(
        title = title,
        textStyle = textStyle,
        backgroundColor = backgroundColor,
        includeStatusBarPadding = includeStatusBarPadding,
        leftContent = {
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .alphaClick(
                        enabled = leftIconEvent != null,
                    ) {
                        // With no event, enabled is false, and the safe call also does nothing.
                        leftIconEvent?.invoke()
                    },
                painter = wrapColorPainter(leftIconData),
                contentDescription = null,
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
            )
        },
        rightContent = {
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .alphaClick(
                        enabled = rightIconEvent != null,
                    ) {
                        // Same rule as the left icon: a null event disables the click.
                        rightIconEvent?.invoke()
                    },
                painter = wrapColorPainter(rightIconData),
                contentDescription = null,
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary),
            )
        }
    )
}

/**
 * Two previews show the bar in the default and night UI modes.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SuiTopAppBarPreview() {
    SuiPreviewTheme {
        // Only left icon data is given, so the right slot shows the transparent placeholder.
        SuiTopAppBar(
            title = "user@mail.example",
            leftIconData = DrawableResources.CommonIcons.back
        )
    }
}
