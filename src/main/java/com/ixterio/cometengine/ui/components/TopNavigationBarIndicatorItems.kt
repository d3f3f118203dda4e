package com.ixterio.cometengine.ui.components

import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.pritaro.ui.R
import com.ixterio.cometengine.parser.node.card.BarItemNode
import kotlinx.coroutines.CoroutineScope

/**
 * The items of [TopNavigationBarWithIndicator]: one cell per bar item, each spanning one column.
 * [activateAnim] holds the selected index and [isStartAnim] whether the selection has changed
 * (then the indicator animates in); a click writes both.
 */
fun LazyGridScope.topNavigationBarIndicatorItems(
    items: List<BarItemNode>,
    enabled: Boolean,
    disabledIndex: Int,
    onClick: (Int, BarItemNode) -> Unit,
    activateAnim: MutableState<Int>,
    isStartAnim: MutableState<Boolean>,
    isShowIndication: Boolean,
    animatedVectorResource: AnimatedImageVector,
    scope: CoroutineScope,
) {
    items(
        count = items.size,
        key = null,
        span = TopNavigationBarWithIndicatorItemSpan(TopNavigationBarWithIndicatorSpan, items),
        contentType = TopNavigationBarWithIndicatorItemContentType(items),
        itemContent = { index ->
            TopNavigationBarWithIndicatorItem(
                items, items, enabled, disabledIndex, onClick, activateAnim, isStartAnim,
                isShowIndication, animatedVectorResource, scope
            ).invoke(this, index)
        }
    )
}

/** The shadow under the selected item's underline; it fills the indicator's bounds. */
@Composable
fun TopNavigationBarIndicatorContent() {
    Image(
        painter = painterResource(id = R.drawable.under_line_tab_shadow),
        contentDescription = null,
        modifier = Modifier.fillMaxSize()
    )
}
