/*
 * Holds a header's title, toolbar items, MeasureData rows, back and click callbacks and a custom
 * BoxScope slot; every field defaults to empty or no-op.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import com.beltezo.cloud.data.MeasureData

@Stable
data class GlareProjectHeaderConfig(
    val toolBarTitle: String = "",
    val toolBarItem: List<GlareProjectToolBarItem> = emptyList(),
    val contentData: List<MeasureData> = emptyList(),
    val onBack: () -> Unit = {},
    val onClick: () -> Unit = {},
    val customContent: @Composable BoxScope.() -> Unit = {},
)
