/*
 * Renders one fixed-height, clickable card from a BarWithIndicatorCardNode: a progress bar with an
 * optional Lottie animation on the left, then the node's title, indicator and subtitle texts. The
 * node is read during composition for progress, click state and each text, and the bar colour
 * comes from progressColors by card position. Whether indicator2Node is null picks one of two
 * layouts: a title beside a right-aligned indicator column, or two stacked rows. The private Build
 * helpers each wrap a Core text composable with a fixed font size, colour and padding, so both
 * layouts share the same styling.
 */
package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import com.ixterio.cometengine.parser.node.card.BarWithIndicatorCardNode
import com.ixterio.cometengine.ui.components.CoreStyledText
import com.ixterio.cometengine.ui.components.CoreSubTitleText
import com.ixterio.cometengine.ui.components.CoreTitleText
import com.ixterio.cometengine.ui.components.ProgressIndicatorWithLottie
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import unnamed.CulEngineTheme
import unnamed.AppWidgetDimens
import unnamed.progressColors

@Composable
fun BarWithIndicatorCard(
    node: BarWithIndicatorCardNode,
    position: Int = 0
) {
    // Read here, during composition, because the click lambda runs later outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // Remembered so recompositions reuse one interaction source and the ripple state is not reset.
    val source = remember { MutableInteractionSource() }
    // The bar colour cycles through the palette by card position
    val progressIndicatorColor =
        progressColors[position.coerceAtLeast(0) % progressColors.size]

    // Progress and both animation flags come from a single getProgress() call, so they agree
    // within one composition.
    val progressInfo = node.getProgress()

    val progress = progressInfo.progress
    val showWarnAnimation = progressInfo.showWarnAnimation
    val showCompleteAnimation = progressInfo.showCompleteAnimation

    // The complete animation wins when both flags are set at progress 100 or more; below 100
    // nothing plays whatever the flags say, so progress 99 with showWarnAnimation gives null.
    val lottieString =
        if (progress >= 100 && showCompleteAnimation) "budget_complete.json" else if (progress >= 100 && showWarnAnimation) "budget_warn.json" else null

    // When enableClick() is false the card neither reacts to taps nor shows a ripple.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = source,
                indication = ripple(),
                enabled = node.enableClick()
            ) {
                // performClick gets the context captured above.
                node.performClick(context)
            }
            .background(CulEngineTheme.colors.cardBackground)
            .height(AppWidgetDimens.cardHeight),
        contentAlignment = Alignment.TopStart, content = {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppWidgetDimens.textPadding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A null asset name means a plain bar with no animation. The bar uses the colour
                // picked by position: with a palette of four, position 5 uses index 1, and a
                // negative position uses index 0.
                ProgressIndicatorWithLottie(
                    assetLottieName = lottieString,
                    targetProgress = progress,
                    storeColor = progressIndicatorColor,
                )

                // Only indicator2Node decides the layout; indicator2LabelNode alone does not
                // switch to the two-row form.
                if (node.indicator2Node == null) {
                    // The weight makes the title take all spare width and pushes the indicator
                    // column to the end of the row.
                    BuildTitleText(
                        node,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .weight(1f)
                    )

                    // The indicator row and its 4dp spacer are emitted only when indicator1Node or
                    // its label exists; otherwise only the subtitle is shown, at the top,
                    // right-aligned.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End,
                        content = {
                            val hasIndicator1 =
                                node.indicator1Node != null || node.indicator1LabelNode != null

                            if (hasIndicator1) {
                                Row(
                                    modifier = Modifier,
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // The label goes before the value, with 8dp start and 4dp end
                                    // padding from its helper.
                                    BuildIndicator1LabelText(node = node)
                                    BuildIndicator1Text(node = node)
                                }

                                Spacer(modifier = Modifier.height(4.dp))
                            }

                            CoreSubTitleText(
                                node = node,
                                textNode = node.subTitleNode
                            )
                        }
                    )
                } else {
                    // fillMaxHeight with centred arrangement keeps the two rows vertically centred
                    // in the card height.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 8.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Row(
                                modifier = Modifier,
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                BuildTitleText(node, modifier = Modifier.weight(1f))
                                // Whether the indicator2 label has a value also styles indicator1.
                                // Without it, indicator1Node is shown alone at 14sp. With it, the
                                // 10sp indicator1 label and the 16sp value are both shown.
                                if (node.getValue(node.indicator2LabelNode).isNullOrEmpty()) {
                                    BuildOldIndicator1Text(node = node)
                                }
                                else {
                                    BuildIndicator1LabelText(node = node)
                                    BuildIndicator1Text(node = node)
                                }
                            }
                            Spacer(modifier = Modifier.height(4.dp))

                            Row(
                                modifier = Modifier,
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // This is the same check as the first row, so both rows show
                                // labels together or neither does.
                                if (!node.getValue(node.indicator2LabelNode).isNullOrEmpty()) {
                                    BuildIndicator2LabelText(node = node)
                                }
                                BuildIndicator2Text(node = node)
                                // BuildIndicator2Text also has weight(1f), so it and this spacer
                                // split the leftover width equally, and the subtitle sits at the
                                // row's end.
                                Spacer(modifier = Modifier.weight(1f))

                                CoreSubTitleText(
                                    node = node,
                                    textNode = node.subTitleNode
                                )
                            }
                        }
                    )
                }
            }
        }
    )
}

/**
 * The RowScope receiver lets callers pass a weight modifier.
 */
@Composable
private fun RowScope.BuildTitleText(node: BarWithIndicatorCardNode, modifier: Modifier = Modifier) {
    CoreTitleText(
        node = node,
        textNode = node.titleNode,
        modifier = modifier
    )
}

/**
 * This is used only in the two-row layout when the indicator2 label is empty. It shows
 * indicator1Node at 14sp with no label.
 */
@Composable
private fun BuildOldIndicator1Text(node: BarWithIndicatorCardNode) {
    CoreStyledText(
        node = node,
        textNode = node.indicator1Node,
        style = TextStyle(
            fontSize = 14.sp
        ),
        color = CulEngineTheme.colors.primaryText
    )
}

/**
 * The 10sp secondary-colour label always comes right before BuildIndicator1Text in the same row.
 */
@Composable
private fun BuildIndicator1LabelText(node: BarWithIndicatorCardNode) {
    CoreStyledText(
        node = node,
        textNode = node.indicator1LabelNode,
        style = TextStyle(
            fontSize = 10.sp
        ),
        color = CulEngineTheme.colors.secondaryText,
        modifier = Modifier
            .padding(start = 8.dp, end = 4.dp)
    )
}

/**
 * It shows the same indicator1Node as BuildOldIndicator1Text, but larger, for layouts that show a
 * label.
 */
@Composable
private fun BuildIndicator1Text(node: BarWithIndicatorCardNode) {
    CoreStyledText(
        node = node,
        textNode = node.indicator1Node,
        style = TextStyle(
            fontSize = 16.sp
        ),
        color = CulEngineTheme.colors.primaryText
    )
}

/**
 * The weight shares the row's spare width with the spacer after it.
 */
@Composable
private fun RowScope.BuildIndicator2Text(node: BarWithIndicatorCardNode) {
    CoreSubTitleText(
        node = node,
        textNode = node.indicator2Node,
        modifier = Modifier.weight(1f)
    )
}

/**
 * It leads its row, so it has only end padding, unlike the indicator1 label.
 */
@Composable
private fun BuildIndicator2LabelText(node: BarWithIndicatorCardNode) {
    CoreStyledText(
        node = node,
        textNode = node.indicator2LabelNode,
        style = TextStyle(
            fontSize = 10.sp
        ),
        color = CulEngineTheme.colors.secondaryText,
        modifier = Modifier
            .padding(end = 4.dp)
    )
}







