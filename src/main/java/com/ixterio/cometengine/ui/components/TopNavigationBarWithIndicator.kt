package com.ixterio.cometengine.ui.components

import android.content.res.Configuration
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ImageBindLoader
import com.ixterio.cometengine.util.ext.alphaClick
import kotlinx.coroutines.launch
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors

/**
 * By default there is one grid column per item, so all items share a single row, and disabledIndex
 * points at the last item.
 */
@Composable
fun TopNavigationBarWithIndicator(
    items: List<BarItemNode>,
    enabled: Boolean = true,
    disabledIndex: Int = items.lastIndex,
    isShowIndication: Boolean = false,
    column: Int = items.size,
    padding: PaddingValues = PaddingValues(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 0.dp),
    onClick: ((
        index: Int,
        barItemNode: BarItemNode
    ) -> Unit) = { _: Int, _: BarItemNode -> },
) {
    val scope = rememberCoroutineScope()
    // The underline animation is loaded once here and shared by every item.
    val image = AnimatedImageVector.animatedVectorResource(R.drawable.vector_anim_under_line_tab)

    // This is the index of the item whose underline animation is active; it starts at the first
    // item.
    val curIndex = remember { mutableStateOf(0) }
    val isChanged = remember { mutableStateOf(false) }

    BoxWithConstraints {

        // Spread the fixed-size icons evenly over the remaining width
        val horizontalPaddingsDp =
            (padding.calculateStartPadding(LayoutDirection.Ltr)
                    + padding.calculateEndPadding(LayoutDirection.Ltr)).value
        // Each item is counted as a 48dp-wide icon, so the gaps share whatever width is left.
        val iconSizeTotal = 48.dp.value * items.size
        val spacerSizeTotal = maxWidth.value - horizontalPaddingsDp - iconSizeTotal
        // Dividing by at least 1 keeps a single item, or an empty list, from dividing by zero. For
        // example, 360dp wide, 8+8dp padding and 4 icons gives (360 - 16 - 192) / 3 ≈ 50.7dp per
        // gap.
        val spacerSize = (spacerSizeTotal / (items.size - 1).coerceAtLeast(1)).dp

        LazyVerticalGrid(
            columns = GridCells.Fixed(column.coerceAtLeast(1)),
            modifier = Modifier
                .fillMaxWidth()
                .height((75.dp + 28.dp))
                .background(CulEngineThemeColors.colors.background),
            contentPadding = padding,
            horizontalArrangement = Arrangement.spacedBy(spacerSize)
        ) {
            topNavigationBarIndicatorItems(
                items = items,
                enabled = enabled,
                disabledIndex = disabledIndex,
                onClick = onClick,
                activateAnim = curIndex,
                isStartAnim = isChanged,
                isShowIndication = isShowIndication,
                animatedVectorResource = image,
                scope = scope
            )

        }
    }
}
