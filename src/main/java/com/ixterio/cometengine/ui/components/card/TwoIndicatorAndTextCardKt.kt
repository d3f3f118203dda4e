/*
 * Renders a card node as one clickable row: an icon at the start, a title and subtitle column that
 * fills the spare width, and a right-aligned column of two label-and-amount pairs. All child nodes
 * are read off the card node through with(node). Whether the row can be clicked, and what a click
 * does, comes from the node's own enableClick and performClick.
 */
package com.ixterio.cometengine.ui.components.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.TwoIndicatorAndTextCardNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.ui.components.TypedHintText
import com.ixterio.cometengine.ui.components.TypedMoneyText
import com.ixterio.cometengine.ui.components.TypedSubTitleText
import com.ixterio.cometengine.ui.components.TypedTitleText
import com.ixterio.cometengine.util.ImageBindLoader

import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.isNodeNotEmpty

@Composable
fun TwoIndicatorAndTextCard(node: TwoIndicatorAndTextCardNode) {
    // Remembered so the same interaction source lasts across recompositions; clickable uses it to
    // drive the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Read here because a CompositionLocal can only be read during composition, not inside the
    // plain onClick lambda that hands the context to performClick.
    val context = LocalContext.current
    // Scoping to node lets titleNode, subTitleNode and the indicator nodes resolve as the node's
    // members.
    with(node) {
        // Clickable comes before background, height and padding in the chain, so the ripple and
        // touch area cover the whole row, while the padding only insets the content.
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enableClick(),
                    onClick = {
                        performClick(context)
                    }
                )
                .background(CulEngineThemeColors.colors.cardBackground())
                .height(AppWidgetDimens.cardHeight)
                .fillMaxWidth()
                .padding(
                    start = AppWidgetDimens.textPadding,
                    top = 0.dp,
                    end = AppWidgetDimens.mediumPadding,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon's painter is built from the value of node.iconNode, with
            // R.drawable.icon_placeholder_round_corner passed as the second argument. The end
            // padding sits outside the size, so the icon takes outerPadding plus tinySpacing of
            // width. A shadow with zero elevation and clip set to true only clips the image to
            // 10dp rounded corners.
            Image(
                painter = ImageBindLoader.loadImagePaint(
                    getValue(node.iconNode),
                    R.drawable.icon_placeholder_round_corner
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = AppWidgetDimens.tinySpacing,
                        bottom = 0.dp
                    )
                    .size(AppWidgetDimens.outerPadding)
                    .shadow(
                        shape = RoundedCornerShape(10.dp),
                        elevation = 0.dp,
                        clip = true
                    ),
                contentScale = ContentScale.Crop
            )
            // With weight(1f), this column is measured after the unweighted icon and indicator
            // column and takes whatever width is left, which pushes the indicators to the row's
            // end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TypedTitleText(cardNode = node, node = titleNode)
                // The subtitle, and its 3dp top gap, appear only when isNodeNotEmpty returns true
                // for it; otherwise the column holds the title alone.
                if (subTitleNode.isNodeNotEmpty()) {
                    TypedSubTitleText(cardNode = node, node = subTitleNode, modifier = Modifier.padding(top = 3.dp))
                }
            }

            // This column has no weight, so it wraps its content. End alignment right-aligns the
            // two indicator rows when their widths differ.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Hint-styled label, followed by the amount 4dp after it in the theme's
                    // amountText color.
                    TypedHintText(cardNode = node, node = indicator1LabelNode)
                    TypedMoneyText(
                        cardNode = node,
                        node = indicator1Node,
                        color = CulEngineThemeColors.colors.amountText(),
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The second indicator pair is laid out the same way as the first, stacked
                    // directly below it.
                    TypedHintText(cardNode = node, node = indicator2LabelNode)
                    TypedMoneyText(
                        cardNode = node,
                        node = indicator2Node,
                        color = CulEngineThemeColors.colors.amountText(),
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
            }
        }
    }
}

