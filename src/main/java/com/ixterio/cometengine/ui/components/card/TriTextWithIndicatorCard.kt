/*
 * Draws a clickable card from a TriTextWithIndicatorCardNode in three stacked parts: a header row
 * with icon, title, hint label and money indicator; an indented body with optional content text
 * and up to three images; and a footer row with up to two small texts. The icon, body and footer
 * values are read from the node through getValue, and a null or empty value leaves that piece out.
 * The node also decides whether the card responds to clicks and what a click does, so the
 * composable only lays things out.
 */
package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.TriTextWithIndicatorCardNode
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.components.TypedHintText
import com.ixterio.cometengine.ui.components.TypedMoneyText
import com.ixterio.cometengine.ui.components.TypedTitleText
import com.ixterio.cometengine.util.ImageBindLoader

import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.ThemeColors

/**
 * The clickable modifier comes before padding in the chain, so the click area and ripple cover the
 * full card, horizontal padding included.
 */
@Composable
fun TriTextWithIndicatorCard(
    node: TriTextWithIndicatorCardNode,
) {
    // Remembered so one interaction source lasts across recompositions; a fresh one on each
    // recomposition would lose press state partway through a touch.
    val interactionSource = remember { MutableInteractionSource() }
    // Read here during composition because the click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .clickable(interactionSource = interactionSource,
                indication = ripple(),
                enabled = node.enableClick()) {
                // Runs only when enableClick() returned true at the last composition; otherwise
                // clickable is disabled and shows no ripple.
                node.performClick(context)
            }
            .background(CulEngineThemeColors.colors.colorSlot16)
            .heightIn(min = AppWidgetDimens.cardHeight)
            .fillMaxWidth()
            .padding(horizontal = AppWidgetDimens.textPadding),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Center,
    ) {

        // The header row adds 11.dp of top padding, matched by the 11.dp bottom padding on the
        // footer row.
        Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 11.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {

            // The icon's bind name comes from iconNode, and a rounded placeholder drawable is
            // passed to the loader. The zero-elevation shadow with clip = true only clips the icon
            // to 10.dp rounded corners.
            Image(
                painter = ImageBindLoader.loadImagePaint(
                    bindName = node.getValue(node.iconNode),
                    placeHolderDrawableRes = R.drawable.icon_placeholder_round_corner,
                ),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(end = AppWidgetDimens.tinySpacing)
                    .size(AppWidgetDimens.outerPadding)
                    .shadow(
                        shape = RoundedCornerShape(10.dp),
                        elevation = 0.dp,
                        clip = true,
                    )
            )

            // weight(1f) gives the title all width left after the hint and indicator are measured,
            // so those two sit at the row's end.
            TypedTitleText(cardNode = node, node = node.titleNode,
                modifier = Modifier.weight(1f))

            TypedHintText(cardNode = node, node = node.indicatorLabelNode,
                modifier = Modifier.padding(start = 2.dp, end = 4.dp))

            // The indicator uses a fixed colour slot rather than one from CulEngineThemeColors.
            TypedMoneyText(cardNode = node, node = node.indicatorNode, color = ThemeColors.colorSlot31)
        }

        // Body content sits at a fixed 40.dp start indent.
        Column(
            modifier = Modifier.padding(start = 40.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {

            // Both null and an empty string skip the content text and its 4.dp bottom gap.
            node.getValue(node.contentNode)?.let {
                if (it.isNotEmpty()) {
                    Text(
                        text = it,
                        fontSize = 14.sp,
                        color = CulEngineThemeColors.colors.colorSlot18,
                        modifier = Modifier.padding(bottom = 4.dp),
                    )
                }
            }

            // Space-separated image URLs; at most the first three are shown
            node.getValue(node.imageHListNode)?.let {
                // Any exception thrown inside this block is caught and discarded, so the image row
                // is simply left out.
                if (it.isNotEmpty()) {
                    runCatching {
                        // Splits on single spaces: "a b c d" gives four parts, and only the first
                        // three are drawn. "a  b" gives an empty middle entry, which is passed on
                        // as a bind name.
                        val partImgList = it.split(" ")
                        val size = partImgList.size
                        if (size > 0) {

                            Row(modifier = Modifier.padding(bottom = 6.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                                // The first image's Box clips only its left corners. With the
                                // third image rounding its right corners, three images form one
                                // strip with rounded outer corners. With one or two images, the
                                // right end stays square.
                                Box(
                                    modifier = Modifier
                                        .shadow(
                                            shape = RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp),
                                            elevation = 0.dp,
                                            clip = true,
                                        ),
                                    contentAlignment = Alignment.TopStart) {

                                    Image(painter = ImageBindLoader.loadImagePaint(
                                        bindName = partImgList[0],
                                    ), contentDescription = "流水图片1", contentScale = ContentScale.Crop, modifier = Modifier
                                        .size(86.dp)
                                        .background(ThemeColors.colorSlot32)
                                    )
                                }

                                // The second image is not clipped and sits 2.dp after the first.
                                if (size > 1) {
                                    Image(painter = ImageBindLoader.loadImagePaint(
                                        bindName = partImgList[1],
                                    ), contentDescription = "流水图片2", contentScale = ContentScale.Crop, modifier = Modifier
                                        .padding(start = 2.dp)
                                        .size(86.dp)
                                        .background(ThemeColors.colorSlot32)
                                    )
                                }

                                // The third image's 2.dp gap is padding inside the clipped Box, so
                                // the rounded right corners belong to the image itself.
                                if (size > 2) {
                                    Box(
                                        modifier = Modifier
                                            .shadow(
                                                shape = RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp),
                                                elevation = 0.dp,
                                                clip = true,
                                            ),
                                        contentAlignment = Alignment.TopStart) {
                                        Image(painter = ImageBindLoader.loadImagePaint(
                                            bindName = partImgList[2],
                                        ), contentDescription = "流水图片3", contentScale = ContentScale.Crop, modifier = Modifier
                                            .padding(start = 2.dp)
                                            .size(86.dp)
                                            .background(ThemeColors.colorSlot32)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        Row(modifier = Modifier.padding(bottom = 11.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {

            // Records whether footer1 was drawn, so the divider appears only between two non-empty
            // footers. A plain var is enough because it is rebuilt from false, top to bottom, on
            // every composition of this row.
            var isShowLine = false
            node.getValue(node.footer1Node)?.let {
                if (it.isNotEmpty()) {
                    isShowLine = true
                    Text(text = it,
                        color = ThemeColors.colorSlot17, style = TextStyle(fontSize = 10.sp))
                }
            }

            node.getValue(node.footer2Node)?.let {
                if (it.isNotEmpty()) {
                    if (isShowLine) {
                        // The divider takes 7.5 + 0.5 + 7.5 = 15.5.dp of width: an 8.dp-tall Box
                        // holding a 0.5.dp line.
                        Box(modifier = Modifier
                            .height(8.dp)
                            .padding(horizontal = 7.5.dp), contentAlignment = Alignment.TopStart) {
                            Box(modifier = Modifier
                                .fillMaxHeight()
                                .width(0.5.dp)
                                .background(CulEngineThemeColors.colors.colorSlot11))
                        }
                    }
                    // Footer2 is still shown when footer1 is empty, just without the leading
                    // divider.
                    Text(text = it,
                        color = ThemeColors.colorSlot17, style = TextStyle(fontSize = 10.sp))
                }
            }
        }
    }
}




