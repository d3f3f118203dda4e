/*
 * Draws a line-chart card in Jetpack Compose from a list of ChartValueHolder points and lets the
 * user scrub a selection indicator across it. LineChartCard wraps the points in a
 * TrendNodeSummary, sizes the chart box from its labels and builds a LineChartDelegate for the
 * measured pixel size. That delegate maps indices to x positions, checks touches and draws the
 * axes, trend line and indicator. Drag and tap handlers write an x pixel position into saved
 * state, and an animated copy of that value is what the indicator follows. The preview functions
 * render the card in light and dark themes with several sample data sets.
 */
package com.ixterio.cometengine.ui.components.card.linechart

import android.content.res.Configuration
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import unnamed.ChartValueHolder
import unnamed.CulEngineThemeColors
import unnamed.TrendNodeSummary
import unnamed.dpToPx
import unnamed.pxToDp

/**
 * Shows one line chart for nodeParams; all layout, gesture and drawing work is passed to a
 * LineChartDelegate that is rebuilt on every recomposition of the inner box.
 */
@Composable
fun LineChartCard(
    nodeParams: List<ChartValueHolder>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.textColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val hideMoney = LocalHideMoney.current
        val context = LocalContext.current
        val trendColor = CulEngineThemeColors.colors
        // The hide-money flag from the composition local is passed into the summary, so the
        // summary, and not this composable, decides how values are shown when hidden.
        val lineChartData = TrendNodeSummary(nodeParams, hideMoney)
        // The box height is 198dp plus label room: 246dp when hasBothLabels() is true, otherwise
        // 230dp; the chart size below is measured from this box.
        BoxWithConstraints(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .height(198.dp + if (lineChartData.hasBothLabels()) 48.dp else 32.dp),
            propagateMinConstraints = false,
        ) {
            // The constraints are converted to pixels so the delegate works in the same units as
            // the Canvas and pointer positions.
            val chartSize = Size(
                maxWidth.dpToPx(), maxHeight.dpToPx()
            )
            val delegate = LineChartDelegate(context, lineChartData, chartSize, trendColor)
            // init() is called before any other delegate call in this function, including
            // getChartRect and xForIndex.
            delegate.init()
            // The placeholder background is drawn only when the data is flat and not empty; an
            // empty list gets no placeholder.
            if (lineChartData.isFlat() && !lineChartData.isEmpty()) {
                // Empty-state background fitted to the chart area
                val chartRect = delegate.getChartRect()
                val placeholderImage = painterResource(id = R.drawable.bg_line_chart_empty)
                // The insets come from the delegate's chart rectangle, with start moved 4dp
                // outward and end grown by 4dp; the image is then stretched to fit and nudged up
                // 3dp.
                val startPadding = chartRect.left.pxToDp() - 4.dp
                val endPadding = chartRect.right.pxToDp() + 4.dp
                val topPadding = chartRect.top.pxToDp()
                val bottomPadding = chartRect.bottom.pxToDp()
                Image(
                    painter = placeholderImage,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(
                            start = startPadding,
                            end = endPadding,
                            top = topPadding,
                            bottom = bottomPadding
                        )
                        .offset(y = (-3).dp),
                    contentScale = ContentScale.FillBounds
                )
            }
            // Holds the selection as an x pixel value, not an index; rememberSaveable keeps it
            // across recreation, and its first value is the x of selectedIndex.
            val drillPoint = rememberSaveable { mutableStateOf(delegate.xForIndex(lineChartData.selectedIndex)) }
            // A critically damped spring (damping ratio 1) at stiffness 10000 follows drillPoint
            // quickly without overshoot, and the indicator is drawn at this animated value.
            val drillPointAnimate by animateFloatAsState(
                drillPoint.value,
                spring(dampingRatio = 1f, stiffness = 10000f),
                label = ""
            )
            var isInDragMode by remember { mutableStateOf(false) }
            // Carries the value returned by drawIndicator into the next draw, so each frame can
            // use the previous frame's indicator offset.
            var prevIndicatorOffset by remember { mutableStateOf(0) }
            // Keyed only on the point count, so the selection resets to selectedIndex when the
            // number of points changes but not when values change at the same count.
            LaunchedEffect(nodeParams.size) {
                drillPoint.value = delegate.xForIndex(lineChartData.selectedIndex)
            }
            Canvas(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .pointerInput(lineChartData.hashCode()) {
                        // A chart with a single point gets no drag or tap handling.
                        if (!lineChartData.isSingle()) {
                            detectHorizontalDragGestures(
                                onDragEnd = {
                                    isInDragMode = false
                                    drillPoint.value = delegate.snapToXStep(drillPoint.value)
                                },
                                onDragCancel = {
                                    isInDragMode = false
                                },
                                onHorizontalDrag = { change, dragAmount ->
                                    isInDragMode = true
                                    if (delegate.isInsideChart(change.position)) {
                                        // The point follows the finger only while it is inside the
                                        // chart; positions outside leave it at the last inside x.
                                        drillPoint.value = change.position.x
                                    }
                                })
                        }
                    }
                    .pointerInput(lineChartData.hashCode()) {
                        if (!lineChartData.isSingle()) {
                            detectTapGestures(onTap = { offset ->
                                if (delegate.isInsideChart(offset)) {
                                    // A tap inside the chart jumps straight to the snapped x, and
                                    // the spring animates the indicator there.
                                    drillPoint.value = delegate.snapToXStep(offset.x)
                                }
                            })
                        }
                    }) {
                // Drawing order sets layering: axes first, then the trend line, then the indicator
                // on top.
                delegate.drawXCoordinate(this)
                delegate.drawYCoordinate(this)
                delegate.drawTrendLine(this)
                // Both the animated and the target x are passed, along with drag mode and the last
                // offset, so the delegate can tell a moving indicator from a settled one.
                prevIndicatorOffset = delegate.drawIndicator(
                    this,
                    drillPointAnimate,
                    drillPoint.value,
                    isInDragMode,
                    prevIndicatorOffset
                )
            }
        }
    }
}

@Preview
@Preview(name = "dark theme", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LineChartCard2Preview() {
    CulPreviewTheme {
        // Renders the empty-list case, where there is no placeholder image.
        LineChartCard(emptyList())
    }
}

@Preview
@Preview(name = "dark theme", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LineChartCard2Preview2() {
    CulPreviewTheme {
        // Eight ascending daily points.
        LineChartCard(
            listOf(
                ChartValueHolder("2023-08-01", 10.0),
                ChartValueHolder("2023-08-02", 11.0),
                ChartValueHolder("2023-08-03", 8.0),
                ChartValueHolder("2023-08-04", 9.0),
                ChartValueHolder("2023-08-05", 15.0),
                ChartValueHolder("2023-08-06", 14.0),
                ChartValueHolder("2023-08-07", 16.0),
                ChartValueHolder("2023-08-08", 13.0)
            )
        )
    }
}

@Preview
@Preview(name = "dark theme", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LineChartCard2Preview3() {
    CulPreviewTheme {
        // Seven daily points, one fewer than the previous preview, for an odd point count.
        LineChartCard(
            listOf(
                ChartValueHolder("2023-08-01", 10.0),
                ChartValueHolder("2023-08-02", 11.0),
                ChartValueHolder("2023-08-03", 8.0),
                ChartValueHolder("2023-08-04", 9.0),
                ChartValueHolder("2023-08-05", 15.0),
                ChartValueHolder("2023-08-06", 14.0),
                ChartValueHolder("2023-08-07", 16.0),
            )
        )
    }
}

@Preview
@Preview(name = "dark theme", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LineChartCard2Preview4() {
    CulPreviewTheme {
        // Twelve short date labels with values that swing between positive and negative.
        LineChartCard(
            listOf(
            ChartValueHolder("07/24", 64.0),
            ChartValueHolder("07/25", -54.0),
            ChartValueHolder("07/26", 4.0),
            ChartValueHolder("07/27", -24.0),
            ChartValueHolder("07/28", -21.0),
            ChartValueHolder("07/29", 54.0),
            ChartValueHolder("07/30", 58.0),
            ChartValueHolder("07/31", -86.0),
            ChartValueHolder("08/01", 52.0),
            ChartValueHolder("08/02", -45.0),
            ChartValueHolder("08/03", 34.0),
            ChartValueHolder("08/04", -24.0)
            )
        )
    }
}

@Preview
@Preview(name = "dark theme", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LineChartCard2Preview5() {
    CulPreviewTheme {
        // Twelve month labels with fractional values, most of them negative.
        LineChartCard(
            listOf(
            ChartValueHolder("Nov 2022", -20.71),
            ChartValueHolder("Dec 2022", -21.0),
            ChartValueHolder("Jan 2023", -9.27),
            ChartValueHolder("Feb 2023", 23.87),
            ChartValueHolder("Mar 2023", -12.07),
            ChartValueHolder("Apr 2023", 13.89),
            ChartValueHolder("May 2023", -12.22),
            ChartValueHolder("Jun 2023", -16.49),
            ChartValueHolder("Jul 2023", -3.43),
            ChartValueHolder("Aug 2023", -29.95),
            ChartValueHolder("Sep 2023", -30.34),
            ChartValueHolder("Oct 2023", 10.63)
            )
        )
    }
}
