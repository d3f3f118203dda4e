/*
 * Represents one template row for display, with its text already formatted, its icon as a
 * composable painter lambda and its source Template in raw. With all defaults it is an empty,
 * unselected item with NO_REPEAT notify type. Being a data class, copy can produce a variant with
 * isSelected changed.
 */
package com.beltezo.cloud.ui.bookkeeping.data

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.robot.model.JobStatusInfo

import unnamed.BaseModel

data class CloudTransTemplateItem(
    val id: String = "",
    val icon: @Composable () -> Painter = { emptyPaint() },
    val type: TradeType = TradeType.DEFAULT,
    val name: String = "",
    val amount: String = "",
    val remark: String = "",
    val jobStatusInfo: JobStatusInfo? = null,
    val transInfo: List<String> = emptyList(),
    val notifyType: NotifyType = NotifyType.NO_REPEAT,
    val nextTime: String? = "",
    val isSelected: Boolean = false,
    val raw: Template? = null,
) : BaseModel()
