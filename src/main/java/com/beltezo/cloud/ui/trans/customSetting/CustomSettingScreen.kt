/*
 * Builds a bookkeeping settings page in Jetpack Compose from three reusable rows: section headers,
 * mode rows with a checkbox, and navigation rows with an icon and a trailing arrow.
 * CustomSettingScreen stacks these rows top to bottom in a Column. It passes only fixed labels,
 * icons and checked flags, so nothing on the page holds or changes state. Both tappable row types
 * route taps through noRippleClickable, which draws no ripple and drops repeat taps inside a
 * throttle window.
 */
package com.beltezo.cloud.ui.trans.customSetting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.checkBoxStateless
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.controls.title2

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Preview
@Composable
fun CustomSettingScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.background.page),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部标题栏
        SuiCommonTopBar(title = "记账设置")
        //以下为主界面
        //记一笔设置
        TitleSection(title = "记一笔设置")
        // The checked flags here are literals and no onClick is passed, so a tap reaches the
        // default empty lambda and the checkbox stays as drawn.
        MenuSection(title = "标准模式", subTitle = "标准及专业记账必备", true)
        ItemSection(icon = DrawableResources.CommonIcons.bookSetting, content = "记一笔样式", desc = "平铺模式", startPadding = 32.dp)
        ItemSection(icon = DrawableResources.CommonIcons.transType, content = "流水类型", desc = null, startPadding = 32.dp)
        ItemSection(icon = DrawableResources.CommonIcons.transOption, content = "记账选项", desc = null, startPadding = 32.dp)
        // dividerVisible is false on the last row of each group, so no divider sits right above
        // the next section header.
        MenuSection(title = "简单模式", subTitle = "快速上手，收支流水简单记", checked = false, dividerVisible = false)
        //账本设置
        TitleSection(title = "账本设置")
        ItemSection(icon = DrawableResources.CommonIcons.bookDefault, content = "账本默认打开", desc = "首页", dividerVisible = false)
    }
}

@Preview
@Composable
fun ItemSection(
    icon: Int = DrawableResources.CommonIcons.idCard,
    content: String = "记一笔样式",
    desc: String? = "平铺模式",
    startPadding: Dp = 16.dp,
    dividerVisible: Boolean = true,
    onClick: () -> Unit = {}
) {
    // BottomStart alignment lets the divider, drawn after the Row, lie over the bottom edge of the
    // 56dp row instead of adding height to it.
    Box(
        modifier = Modifier
            .height(56.dp)
            .background(SCThemeHolder.colors.surface.item)
            .fillMaxWidth()
            .noRippleClickable {
                onClick()
            },
        contentAlignment = Alignment.BottomStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = startPadding, end = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = SCThemeHolder.colors.icon.primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            title2(text = content)
            // The weighted spacer takes all leftover width and pushes the description and arrow to
            // the end. When desc is null, only the 4dp gap and the arrow remain there.
            Spacer(modifier = Modifier.weight(1f))
            desc?.let {
                caption1(text = it, style = TextStyle(color = SCThemeHolder.colors.text.hint))
            }
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = SCThemeHolder.colors.icon.secondary
            )
        }
        if (dividerVisible) {
            // The indent adds the 24dp icon and the 8dp gap to startPadding, so the line starts
            // under the text. With a startPadding of 32dp it starts at 64dp.
            SuiDivider(startIndent = startPadding + 32.dp)
        }
    }
}

@Preview
@Composable
fun MenuSection(
    title: String = "标准模式",
    subTitle: String = "标准及专业记账必备",
    checked: Boolean = true,
    dividerVisible: Boolean = true,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .height(64.dp)
            .background(SCThemeHolder.colors.surface.item)
            .fillMaxWidth()
            .noRippleClickable {
                onClick()
            },
        contentAlignment = Alignment.BottomStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 41dp height with SpaceBetween pins the title to the top and the subtitle
            // to the bottom, whatever their text lengths.
            Column(
                modifier = Modifier
                    .height(41.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                title2(text = title)
                caption1(text = subTitle, style = TextStyle(color = SCThemeHolder.colors.text.hint))
            }
            // The new checked value is ignored. A checkbox tap calls the same onClick as a row
            // tap, and the box only ever shows the checked argument.
            checkBoxStateless(CheckBoxSize.Normal, onCheckedChange = { onClick() }, checked = checked)
        }
        if (dividerVisible) {
            // The indent matches the row's 16dp horizontal padding.
            SuiDivider(startIndent = 16.dp)
        }
    }
}

@Preview
@Composable
fun TitleSection(title: String = "记一笔设置") {
    // The 8dp bottom padding sits inside the 48dp height, so the caption ends 8dp above the
    // header's lower edge.
    Box(
        modifier = Modifier
            .height(48.dp)
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomStart
    ) {
        caption1(title, style = TextStyle(color = SCThemeHolder.colors.text.hint))
    }
}

// 无水波纹点击，节流时间内的重复点击只响应第一次
private fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    throttleTime: Long = 300L,
    onClick: () -> Unit
): Modifier = composed {
    // The interaction source is remembered in the outer composed block, so clickable keeps one
    // instance across recompositions. With indication set to null it draws no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    composed {
        // clicked marks an open throttle window, and job is the coroutine that will close it. Each
        // modified element keeps its own copy of both.
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var job by remember { mutableStateOf<Job?>(null) }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled
        ) {
            if (enabledThrottle) {
                if (!clicked) {
                    onClick()
                }
                // Every tap, including a suppressed one, cancels the pending reset and starts a
                // new one, so the window runs for throttleTime from the latest tap. With 300ms,
                // taps at 0, 200 and 400ms fire only at 0. clicked clears at 700ms, and a tap at
                // 800ms fires again.
                clicked = true
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // With throttling off, each tap calls onClick directly. When enabled is false,
                // clickable ignores taps in both branches.
                onClick()
            }
        }
    }
}
