/*
 * Draws a section separator, then a switch row bound to a shared MutableState<Boolean>, then an
 * inset divider. Toggling the switch writes the new value back to that state and logs a click
 * event whose label ends in the on or off choice.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.EventTracker
import unnamed.SCThemeHolder

class ExportSwitchSection(private val switchState: MutableState<Boolean>) {

    @Composable
    fun LazyItemScope.Content(){
        Spacer(Modifier.fillMaxWidth().height(8.dp).background(SCThemeHolder.colors.divider.section))
        // Reading the value during composition subscribes this content to changes, so the row
        // recomposes after each toggle.
        val s = switchState.value
        ExportSwitchItem(
            switchState = s,
            onSwitch = {
                switchState.value = it
                val result = String.format("数据导出页_选择流水导出范围_%s", "导出流水图片_" + if (it) "开启" else "关闭")
                EventTracker.logClickEvent(result)
            }
        )
        // Unlike the sort rows, this divider is always drawn.
        Spacer(Modifier.padding(start = 48.dp).height(0.5.dp).fillMaxWidth().background(SCThemeHolder.colors.divider.line))
    }
}
