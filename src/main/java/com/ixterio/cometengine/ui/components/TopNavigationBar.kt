/*
 * Draws a full-width top navigation row from a list of bar item nodes, each shown as an icon above
 * a title, with an optional red notice dot. A show event for every index goes through onItemShow
 * from an effect keyed on the list's hash code. Taps call onItemClick with the item's index. If
 * the item's notice is of type one, the tap also launches a coroutine that passes the node and
 * notice to the engine's config setting. Each node's notice is collected as Compose state, so the
 * dot recomposes when that flow emits. Weighted spacers between items spread them evenly across
 * the row.
 */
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




@Composable
fun TopNavigationMenu(
    topNaviItemNodes: List<BarItemNode>,
    onItemShow: (Int) -> Unit,
    onItemClick: (Int) -> Unit,
) {
    // The key is the list's hashCode, so a list that compares equal keeps the same key, and a
    // change to the items or their order usually gives a new one.
    EventReportEffect(topNaviItemNodes.hashCode()) {
        // Every index is reported, so three items produce onItemShow(0), onItemShow(1) and
        // onItemShow(2).
        topNaviItemNodes.indices.forEach(onItemShow)
    }

    val dims = AppWidgetDimens
    // The top padding adds innerPadding to microSpacing, so the row has more space above the items
    // than below them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.accentColor)
            .padding(horizontal = dims.mediumPadding)
            .padding(
                top = dims.microSpacing + dims.innerPadding,
                bottom = dims.microSpacing
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each iteration remembers its own coroutine scope at its position in the loop. A launched
        // update is cancelled when that item leaves the composition.
        topNaviItemNodes.indices.forEach { index ->
            val coroutineScope = rememberCoroutineScope()
            val barItemNode = topNaviItemNodes[index]

            val title = barItemNode.titleNode.value
            val configSetting = CulEngine.configSetting
            // The click lambda reads the delegated value when it runs, so it checks the latest
            // collected notice rather than a value captured at composition.
            val itemNotice by barItemNode.noticeState.collectAsState()

            // Using IntrinsicSize.Min on both axes sizes the box to its icon and title, so the
            // fillMaxSize overlay below covers only this item and not the whole row.
            val supportViewModifier = Modifier
                .requiredHeight(IntrinsicSize.Min)
                .requiredWidth(IntrinsicSize.Min)
                .alphaClick(enabled = true) {
                    onItemClick(index)
                    // onItemClick has already run by this point, and the update is launched
                    // without waiting for it to finish.
                    if (itemNotice.isTypeOne()) {
                        coroutineScope.launch {
                            configSetting.updateBarItemNotice(barItemNode, itemNotice, true)
                        }
                    }
                }

            Box(modifier = supportViewModifier) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = ImageBindLoader.loadTopMenuImagePaint(
                            bindName = barItemNode.iconNode.file,
                            placeholderRes = com.ixterio.cometengine.R.drawable.icon_placeholder_square
                        ),
                        contentDescription = title,
                        modifier = Modifier.size(48.dp)
                    )
                    Text(
                        text = title,
                        modifier = Modifier.padding(top = 4.dp),
                        color = CulEngineThemeColors.colors.text,
                        fontSize = 12.sp
                    )
                }
                // The overlay is declared after the column, so it draws on top of it and pins the
                // dot to the item's bottom-end corner.
                if (itemNotice.isTypeOne()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
                        // An 11 dp accent-coloured circle padded by 1.5 dp leaves an 8 dp red
                        // circle inside, which gives the dot an accent ring. The 2 dp offset moves
                        // it right and up.
                        Spacer(
                            modifier = Modifier
                                .size(11.dp)
                                .offset(x = 2.dp, y = -(2.dp))
                                .background(
                                    CulEngineThemeColors.colors.accentColor,
                                    RoundedCornerShape(5.5.dp)
                                )
                                .padding(1.5.dp)
                                .background(Color(0xFFF2635C), RoundedCornerShape(4.dp))
                        )
                    }
                }
            }
            // Spacers go only between items, so n items get n - 1 equal weighted gaps. For
            // example, four items get three gaps, and the first and last items sit against the
            // horizontal padding.
            if (index < topNaviItemNodes.size - 1) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
