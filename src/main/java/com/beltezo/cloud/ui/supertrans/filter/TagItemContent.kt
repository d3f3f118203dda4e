/*
 * Draws the trailing part of a book's filter row: the chosen time type label, then an optional
 * custom time line beneath it, then a small right arrow. Both values are looked up in the view
 * model's maps by the book id, so the row shows whatever those maps hold when it composes.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.LabelText
import com.pritaro.ui.foundation.icon.Icons

class TagItemContent(private val vm: XTransFilterVM, private val item: XTransFilterBookItem) {

    @Composable
    fun RowScope.tagItemContent() {
        Column(horizontalAlignment = Alignment.End) {
            // 未设置时间类型时显示“全部”
            val time =
                vm.getTimeTypes()[item.id]?.display ?: SuperTransFilterTimeType.Enum.ALL.display
            LabelText(time)

            // A missing entry means no custom time, so the second line is left out rather than
            // shown empty.
            val customTime = vm.getCustomTimes()[item.id]
            if (customTime != null) {
                LabelText(
                    customTime,
                    style = TextStyle(color = SCTheme.colors.text.secondary)
                )
            }
        }
        Spacer(
            modifier = Modifier
                .width(4.dp)
        )
        Icon(
            painter = painterResource(Icons.Assist.arrowRightIcon()),
            contentDescription = null,
            modifier = Modifier
                .size(12.dp),
            tint = SCTheme.colors.icon.primary
        )
    }
}
