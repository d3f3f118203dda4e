/*
 * Draws a 56 dp tappable section header for a group of transactions, with a title on the left and
 * a summary plus an expand arrow on the right. TransGroupHeaderCard handles the click and
 * background, then passes two children to TransGroupHeaderLayoutPolicy to share the width.
 * TransGroupTitle and TransGroupContent each choose what to draw from the runtime type of the
 * header's title or content. The expand flag only turns the arrow; the card never changes it, so
 * toggling depends on what the caller does in onGroupClick.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.ixterio.compose.R
import com.ixterio.compose.components.core.MoneyText
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.TransGroupHeader
import unnamed.colorSlot37
import unnamed.colorSlot48
import unnamed.colorSlot66
import unnamed.withDarken
import unnamed.withDarkenBasedSurface

@Composable
fun TransGroupHeaderCard(
    transGroupHeader: TransGroupHeader,
    expand: Boolean = false,
    horizontalPadding: Dp = 16.dp,
    onGroupClick: (TransGroupHeader) -> Unit = {},
) {
    // The height is fixed at 56 dp, and the Layout below centers both children vertically within
    // that height because the policy places them against constraints.maxHeight.
    Box(
        modifier = Modifier
            .height(56.dp)
            .composed {
                // Remembered so the same source survives recomposition; with indication null it
                // produces no visual feedback.
                val interactionSource = remember { MutableInteractionSource() }
                val enabled = true
                val enabledThrottle = false
                // Click without ripple; when throttled, clicks within 300 ms of the last one are ignored
                composed {
                    // clicked marks an open throttle window and job holds the timer that closes
                    // it; both are remembered so they persist between clicks.
                    var clicked by remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    var job by remember { mutableStateOf<Job?>(null) }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled,
                    ) {
                        // In throttle mode the first click fires and every click restarts a 300 ms
                        // timer; for example, clicks at 0, 200 and 450 ms fire only at 0, because
                        // each later click lands while clicked is still true.
                        if (enabledThrottle) {
                            if (!clicked) {
                                onGroupClick(transGroupHeader)
                            }
                            clicked = true
                            // Cancelling the previous timer makes the window run from the latest
                            // click; otherwise a click at 0 ms would clear clicked at 300 ms and a
                            // click at 350 ms would fire even though one came at 200 ms.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        } else {
                            onGroupClick(transGroupHeader)
                        }
                    }
                }
            }
            .background(color = SCThemeHolder.getColors().backgroundPalette.sectionHeader()),
    ) {
        // The title is the first child and the Row is the last, which is the order the policy
        // relies on: the Row is measured first at its natural width and the title gets the
        // remaining width, pinned left while the Row is pinned right.
        Layout(
            content = {
                TransGroupTitle(
                    title = transGroupHeader.title,
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The title only receives width left over after this Row, so this leading gap
                    // keeps the content from touching the title.
                    Spacer(modifier = Modifier.width(16.dp))
                    TransGroupContent(
                        content = transGroupHeader.content,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // Animates between 0 and 180 degrees whenever expand changes, so the icon
                    // turns upside down while expanded and smoothly returns when collapsed.
                    val animateAsState = animateFloatAsState(targetValue = if (expand) { 180f } else { 0f })
                    Image(
                        painter = painterResource(id = DrawableResources.AssistIcons.assistTriangleDownSquare),
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                            .rotate(rotationOf(animateAsState)),
                    )
                }
            },
            modifier = Modifier.padding(horizontal = horizontalPadding),
            measurePolicy = TransGroupHeaderLayoutPolicy,
        )
    }
}

@Composable
fun TransGroupTitle(
    title: TransGroupHeader.TransGroupTitle,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only ByDate and ByText titles draw anything. Any other title leaves the column empty.
        if (title is TransGroupHeader.TransGroupTitle.ByDate) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title.timeNum,
                    color = SCThemeHolder.getColors().colorPalette.textPrimary,
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.sui_number_bold)),
                )
                Text(
                    text = title.timeUnit,
                    color = SCThemeHolder.getColors().colorPalette.textPrimary,
                    fontSize = 14.sp,
                )
            }
            // An empty timeExtra is skipped so no blank line adds height to the column.
            if (title.timeExtra.isNotEmpty()) {
                Text(
                    text = title.timeExtra,
                    color = SCThemeHolder.getColors().colorPalette.textSecondary,
                    fontSize = 10.sp,
                    fontFamily = FontFamily(Font(R.font.sui_number_bold)),
                )
            }
        } else if (title is TransGroupHeader.TransGroupTitle.ByText) {
            Text(
                text = title.title,
                color = SCThemeHolder.getColors().colorPalette.textPrimary,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // An empty subTitle is skipped for the same reason, leaving a single title block.
            if (title.subTitle.isNotEmpty()) {
                Text(
                    text = title.subTitle,
                    color = SCThemeHolder.getColors().colorPalette.textSecondary,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
    }
}

@Composable
fun TransGroupContent(
    content: TransGroupHeader.TransGroupContent,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        // IncomeExpendContent stacks a balance row over an income and expense row, AmountContent
        // shows a single amount, and any other type leaves the right-aligned column empty.
        if (content is TransGroupHeader.TransGroupContent.IncomeExpendContent) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // alignByBaseline lines up the 10 sp label with the 16 sp value on a common
                // baseline, overriding the Row's top alignment for these two texts.
                Text(
                    text = content.balancePair.first,
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .alignByBaseline(),
                    color = SCThemeHolder.getColors().colorPalette.textSecondary,
                    fontSize = 10.sp,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = content.balancePair.second,
                    modifier = Modifier.alignByBaseline(),
                    color = SCThemeHolder.getColors().colorPalette.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.sui_number_medium)),
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = content.incomePair.first,
                    color = colorSlot48,
                    fontSize = 10.sp,
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = content.incomePair.second,
                    color = SCThemeHolder.getColors().colorPalette.textPrimary,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.sui_number_medium)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The 6 dp padding on each side surrounds a 1 dp by 6 dp vertical bar that
                // separates the income pair from the expense pair.
                Box(modifier = Modifier.padding(horizontal = 6.dp)) {
                    Box(
                        modifier = Modifier
                            .height(6.dp)
                            .width(1.dp)
                            .background(colorSlot37.withDarkenBasedSurface()),
                    )
                }
                Text(
                    text = content.expensePair.first,
                    color = colorSlot66,
                    fontSize = 10.sp,
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = content.expensePair.second,
                    color = SCThemeHolder.getColors().colorPalette.textPrimary,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.sui_number_medium)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else if (content is TransGroupHeader.TransGroupContent.AmountContent) {
            MoneyText(
                text = content.amount,
                color = content.color?.withDarken() ?: SCThemeHolder.getColors().colorPalette.textPrimary,
                fontSize = 18.sp,
            )
        }
    }
}

/**
 * Reading value.value during composition subscribes the caller to the animated State, so the Image
 * recomposes on every animation frame with the new angle.
 */
fun rotationOf(value: State<Float>) = value.value
