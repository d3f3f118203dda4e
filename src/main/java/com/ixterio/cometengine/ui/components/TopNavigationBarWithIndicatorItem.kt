/*
 * Renders one cell of a lazy-grid top navigation bar. The grid calls it with an index, and it
 * looks up that item, draws its icon and title, and routes clicks through AlphaClickFactory with
 * the shared selection states. Only the cell whose index equals curIndexState also draws an
 * animated indicator. isChangedState decides where that indicator starts, and a post-composition
 * step drives it to its end.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.util.ImageBindLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.CulEngineThemeColors

/**
 * Reading curIndexState and isChangedState during composition makes each cell recompose when the
 * caller changes them.
 */
internal class TopNavigationBarWithIndicatorItem(
    private val items: List<BarItemNode>,
    private val allItems: List<BarItemNode>,
    private val enabled: Boolean,
    private val disabledIndex: Int,
    private val onClick: (Int, BarItemNode) -> Unit,
    private val curIndexState: MutableState<Int>,
    private val isChangedState: MutableState<Boolean>,
    private val isShowIndication: Boolean,
    private val image: AnimatedImageVector,
    private val scope: CoroutineScope,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Caps the width at 48 dp and dims the cell whose index equals allItems.size - 1. With
        // five entries in allItems, index 4 draws at 0.36 alpha and every other cell at full
        // opacity.
        val unspecifiedModifier = Modifier
            .widthIn(max = 48.dp)
            .alpha(
                if (index == allItems.size - 1) {
                    0.36f
                } else {
                    1.0f
                }
            )
        // A negative disabledIndex matches no grid index, so in that case only enabled decides.
        val isEnable = enabled && index != disabledIndex
        Column(
            modifier = unspecifiedModifier.composed {
                with(AlphaClickFactory(isEnable, true, index, onClick, item, curIndexState, isChangedState)) {
                    this@composed.invoke()
                }
            },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The loader gets the icon file along with a placeholder drawable resource, and
                // the title doubles as the content description.
                Image(
                    painter = ImageBindLoader.loadTopMenuImagePaint(
                        item.iconNode.file,
                        R.drawable.icon_placeholder_square
                    ),
                    modifier = Modifier.size(48.dp),
                    contentDescription = item.title(),
                )
                Text(
                    text = item.title(),
                    fontSize = 12.sp,
                    color = CulEngineThemeColors.colors.titleColor(),
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
            if (isShowIndication && curIndexState.value == index) {
                // The value is remembered only while this branch stays composed. If isChangedState
                // is false it starts true, so the finished indicator shows at once. After a change
                // it starts false and then plays forward.
                val atEnd = remember { mutableStateOf(!isChangedState.value) }
                Box(
                    modifier = Modifier
                        .size(width = 32.dp, height = 12.dp)
                        .offset(y = (-4).dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The painter animates toward its end frame when atEnd flips to true.
                    Image(
                        painter = rememberAnimatedVectorPainter(
                            image,
                            atEnd.value,
                        ),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                    // The indicator content appears only once atEnd is true, fading in alongside
                    // the painter animation.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = atEnd.value,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        TopNavigationBarIndicatorContent()
                    }
                }
                // Start the indicator animation once this frame is committed.
                SideEffect {
                    // This runs after every committed composition while the indicator shows.
                    // Writing true again leaves the state unchanged, so only the first flip starts
                    // the animation.
                    scope.launch {
                        atEnd.value = true
                    }
                }
            }
        }
    }
}
