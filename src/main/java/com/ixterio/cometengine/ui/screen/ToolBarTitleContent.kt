/*
 * Draws the toolbar title and, when its conditions hold, an extra link text. In cross-book mode
 * with a selected book config, the title embeds that config and is shortened by measuring it with
 * a Paint sized like the Text. Otherwise a fixed title is used.
 */
package com.ixterio.cometengine.ui.screen

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM
import unnamed.AddModuleUiState
import unnamed.CulEngineThemeColors
import unnamed.colorSlot41

@Composable
fun BoxWithConstraintsScope.ToolBarTitleContent(vm: AddModuleVM,uiState: State<AddModuleUiState>) {
    var title: String
    if (vm.isCrossBook() && vm.getSelectBookConfig().isNotEmpty()) {
        val density = LocalDensity.current
        val selectBookConfig = vm.getSelectBookConfig()
        title = "添加模块($selectBookConfig)"
        // The limit is the full constraint width in pixels, and the whole title, prefix included,
        // is measured against it.
        val textMaxWidthInPx = with(density) { maxWidth.toPx() }
        val textMeasurer = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Uses weight 500 bold on API 28 and up and default bold below, with 16 sp converted
            // to pixels to match the displayed Text.
            this.typeface = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    Typeface.create(Typeface.DEFAULT_BOLD, 500, false)
                }

                else -> {
                    Typeface.DEFAULT_BOLD
                }
            }
            this.textSize = with(density) { 16.sp.toPx() }
        }
        // Shorten the book name until the title fits, keeping its last two characters
        var endIndex = selectBookConfig.length
        // Each pass keeps endIndex - 4 leading characters, then "...", then the last two
        // characters. For example, a 10-character config tries 6, then 5, down to 1 leading
        // character, and stops once the title fits or endIndex reaches 4. Configs of four or fewer
        // characters are never shortened here, so the single-line ellipsis on the Text handles any
        // overflow.
        while (textMeasurer.measureText(title) > textMaxWidthInPx && endIndex > 4) {
            val lastChars = selectBookConfig.substring(selectBookConfig.length - 2 , selectBookConfig.length)
            title = "添加模块(" + selectBookConfig.substring(0, endIndex - 4) + "..." + lastChars + ")"
            endIndex--
        }
    } else {
        title = "本账本模块"
    }
    Text(
        text = title, color = CulEngineThemeColors.colors.warmColors, fontSize = 16.sp,
        overflow = TextOverflow.Ellipsis, maxLines = 1,
        style = TextStyle(
            fontWeight = FontWeight.Medium,
        )
    )
    // The link shows only when the view is not loading, not offline and not cross-book, and the
    // config has more than one book id.
    if (!uiState.value.loading && !uiState.value.noNetwork && !vm.isCrossBook() && CulEngine.configSetting.getBookIds(true).size > 1) {
        // Passes the view model's hash code along with the exposure action.
        EventReportEffect(vm.hashCode()) { OtherBookExposure()() }
        // Filling the box and aligning to the end puts the link at the right edge, and the 20 dp
        // offset then shifts it further right.
        Box(modifier = Modifier.fillMaxSize().offset(x = 20.dp, y = 0.dp), contentAlignment = Alignment.CenterEnd) {
            Text(
                "其他账本",
                modifier = Modifier.addModuleToolBarAlphaClick(
                    enabled = true,
                    enabledThrottle = true,
                    vm = vm
                ),
                color = colorSlot41, fontSize = 16.sp
            )
        }
    }
}
