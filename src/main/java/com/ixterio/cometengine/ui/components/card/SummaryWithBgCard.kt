/*
 * Draws a fixed-height card whose background picture is overlaid with a title and a block of money
 * indicators. SummaryWithBgCard picks the picture, draws it, layers SummaryCardContent on top and
 * can add a replace-picture button in the corner. SummaryCardContent shows one large main value,
 * with two smaller label and value pairs split by a thin divider. Neither composable keeps the
 * hide-money state: the eye icon only reports the flipped flag through onSetMoneyVisibility, and
 * the caller must pass a new hideMoney back in before anything changes.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.config.UrlConfig
import com.ixterio.cometengine.parser.node.card.SummaryWithBgCardNode
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.components.scaleMoneyFontSize
import com.ixterio.cometengine.ui.components.TypedText
import com.ixterio.cometengine.util.ImageBindLoader
import com.ixterio.cometengine.util.ext.noRippleClickable
import kotlin.math.max
import unnamed.AppWidgetDimens
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import unnamed.colorSlot5
import unnamed.colorSlot8

@Composable
fun SummaryCardContent(
    hideMoney: Boolean,
    cardNode: SummaryWithBgCardNode,
    onSetMoneyVisibility: (Boolean) -> Unit
) {
    // The title sits at top-start, while the full-height Column below it uses Arrangement.Bottom,
    // so the title and the indicators end up at opposite ends of the same padded area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppWidgetDimens.mediumPadding)
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        TypedText(
            cardNode = cardNode,
            node = cardNode.titleNode,
            color = Color.White,
            style = TextStyle(fontSize = 14.sp),
        )
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            TypedText(
                cardNode = cardNode,
                node = cardNode.indicator1LabelNode,
                color = colorSlot8,
                style = TextStyle(fontSize = 12.sp),
            )
            // This Box places the main-amount Row and the secondary Column both at TopStart, one
            // over the other, so their vertical gap comes only from the Spacer further down.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // When money is shown, the font size comes from the value's
                    // scaleMoneyFontSize(36, 1). When it is hidden, a fixed 36sp is used, so the
                    // masked text never changes the size. The end padding keeps the eye icon
                    // apart, the 5dp offset lowers the text toward the bottom-aligned icon, and a
                    // long value is cut to one line with an ellipsis.
                    TypedText(
                        cardNode = cardNode,
                        node = cardNode.indicator1ValueNode,
                        color = Color.White,
                        modifier = Modifier.padding(end = 10.dp)
                            .offset(y = 5.dp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        forceCurrencyType = true,
                        style = TextStyle(
                            fontSize = if (!hideMoney) cardNode.getValue(
                                cardNode.indicator1ValueNode
                            )
                                .scaleMoneyFontSize(36, 1).sp else 36.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                    // The click sends the opposite of the current flag and changes nothing here.
                    // The icon swaps only after the caller recomposes with the new hideMoney.
                    Image(
                        painter = painterResource(id = if (hideMoney) R.drawable.icon_eye_close_v12 else R.drawable.icon_eye_open_v12),
                        contentDescription = "",
                        modifier = Modifier.noRippleClickable { onSetMoneyVisibility(!hideMoney) })
                }
                // Secondary indicators, laid out below the main amount
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This Column overlaps the main Row inside the Box, so this 36dp spacer plus
                    // the Row's 12dp top padding is what pushes the secondary indicators below the
                    // large amount. If the main font size grows past that space, the two rows will
                    // overlap.
                    Spacer(Modifier.height(36.dp))
                    Row(
                        modifier = Modifier.padding(top = 12.dp).height(18.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both secondary values share one size: the larger of their two scaled
                        // sizes. For example, if indicator2 scales to 12 and indicator3 to 14,
                        // both draw at 14sp. When money is hidden, both use a fixed 14sp.
                        val scaledFontSize44 = if (!hideMoney) {
                            max(
                                cardNode.getValue(cardNode.indicator2ValueNode)
                                    .scaleMoneyFontSize(14),
                                cardNode.getValue(cardNode.indicator3ValueNode)
                                    .scaleMoneyFontSize(14)
                            ).sp
                        } else 14.sp

                        TypedText(
                            cardNode = cardNode,
                            node = cardNode.indicator2LabelNode,
                            color = colorSlot8,
                            style = TextStyle(fontSize = 12.sp),
                        )
                        TypedText(
                            cardNode = cardNode,
                            node = cardNode.indicator2ValueNode,
                            color = Color.White,
                            modifier = Modifier.padding(start = 4.dp),
                            forceCurrencyType = true,
                            style = TextStyle(
                                fontSize = scaledFontSize44,
                                fontWeight = FontWeight.Bold,
                            ),
                        )

                        // The outer Box sets the divider to 12dp tall, with 12dp of space on each
                        // side. The inner 0.5dp-wide Box fills that height to draw the line in
                        // colorSlot5.
                        Box(modifier = Modifier.height(12.dp).padding(horizontal = 12.dp)) {
                            Box(
                                modifier = Modifier.fillMaxHeight().width(0.5.dp)
                                    .background(colorSlot5)
                            )
                        }

                        TypedText(
                            cardNode = cardNode,
                            node = cardNode.indicator3LabelNode,
                            color = colorSlot8,
                            style = TextStyle(fontSize = 12.sp),
                        )
                        TypedText(
                            cardNode = cardNode,
                            node = cardNode.indicator3ValueNode,
                            color = Color.White,
                            modifier = Modifier.padding(start = 4.dp),
                            forceCurrencyType = true,
                            style = TextStyle(
                                fontSize = scaledFontSize44,
                                fontWeight = FontWeight.Bold,
                            ),
                        )
                    }
                }
            }
        }
    }
}


/**
 * The default summaryData has a null picUrl, so callers that leave it out always get the node's
 * own background image and a button action that does nothing.
 */
@Composable
fun SummaryWithBgCard(
    hideMoney: Boolean,
    cardNode: SummaryWithBgCardNode,
    summaryData: SummaryCoverPicture = SummaryCoverPicture(
        picUrl = null
    ),
    showReplacePicBtn: Boolean,
    onSetMoneyVisibility: (Boolean) -> Unit,
) {
    // The source is remembered so the same instance survives recomposition. Together with
    // indication = null, it lets the card react to clicks without showing a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The context is read during composition because the click lambda runs outside composition and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    // The card only accepts clicks when cardNode.enableClick() returns true. Otherwise the
    // clickable modifier is present but disabled, and performClick is never reached.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = cardNode.enableClick()
            ) {
                cardNode.performClick(context)
            }
            .fillMaxWidth()
            .height(AppWidgetDimens.bodyHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // A null or empty picUrl falls back to cardNode.bgImageURL; either URL is loaded against
        // UrlConfig.headerOssBaseUrl. Crop scaling fills the fixed-height box without stretching
        // the picture.
        Image(
            painter = ImageBindLoader.loadImagePaint(
                if (summaryData.picUrl.isNullOrEmpty()) cardNode.bgImageURL else summaryData.picUrl,
                baseUrl = UrlConfig.headerOssBaseUrl
            ), contentDescription = "", modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Children of a Box are drawn in order, so the content must come after the background
        // Image to appear on top of it.
        SummaryCardContent(hideMoney, cardNode, onSetMoneyVisibility)
        // The replace button is added last so it sits above both the picture and the text. Its
        // click calls summaryData.action only when that action is not null.
        if (showReplacePicBtn) {
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 4.dp, end = 4.dp)
                    .noRippleClickable { summaryData.action?.invoke() }) {
                Image(
                    modifier = Modifier.padding(10.dp).size(22.dp),
                    painter = painterResource(id = R.drawable.icon_cover_pictore_replace),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

