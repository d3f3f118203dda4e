/*
 * Renders a table card as two side-by-side canvases: a fixed label column and a horizontally
 * scrollable area for the other columns, both drawn by a TableDelegate built from the card data.
 * TableCard measures the data's widths, picks how many body rows to show from a saved fold flag,
 * and passes that count to DrawTable. DrawTable gives both canvases the same height so their rows
 * line up. Taps on either canvas go through one shared handler that maps the point to a row,
 * highlights it through clickRowIndex, reports that row's source JSON and ignores further taps for
 * a short window. A gradient edge appears over the scrolling area whenever it is scrolled away
 * from its start.
 */
package com.ixterio.cometengine.ui.components.card.table

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixterio.cometengine.ui.components.card.FoldExpandListCard

import org.json.JSONObject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

import unnamed.CulEngineThemeColors
import unnamed.ThemeColors
import com.ixterio.cometengine.util.ext.dpToPx

/**
 * Draws bodyRowSize body rows under a header. A new TableDelegate is built and prepared on every
 * recomposition, so colours and widths follow the current theme and isEmptyCard. Row highlight and
 * click blocking live in remembered state read by the draw lambdas.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun DrawTable(
    data: TableCardData,
    screenWidth: Dp,
    clickEnable: Boolean = true,
    isEmptyCard: Boolean = false,
    isDrawLastRowDivider: Boolean = false,
    bodyRowSize: Int = data.bodyRowCount,
    onRowCellClick: (JSONObject) -> Unit = {}
) {
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // derivedStateOf only changes when the scroll offset crosses zero, so scrolling within the
    // content does not recompose the shadow on each pixel.
    val isShowShadow = remember { derivedStateOf { scrollState.value != 0 } }
    val shadowBrush = Brush.horizontalGradient(
        if (isSystemInDarkTheme()) {
            listOf(
                Color(0x4D000000),
                Color.Transparent
            )
        } else {
            listOf(
                Color(0x1A000000),
                Color.Transparent
            )
        }
    )

    // -1 means no row is highlighted. The draw calls receive this index, so setting it redraws
    // both canvases with that row highlighted.
    var clickRowIndex by remember { mutableStateOf(-1) }
    // A tap sets this, and it blocks new taps until the effect below resets it.
    var isClicked by remember { mutableStateOf(false) }

    // Keyed on isClicked, so the effect restarts on each change. Setting it to true starts an 800
    // ms wait that flips it back, and the flip back to false does nothing.
    LaunchedEffect(isClicked) {
        if (isClicked) {
            delay(800L)
            isClicked = !isClicked
        }
    }

    val numericColumnsBackground = if (isSystemInDarkTheme()) Color(0xFF23242B) else Color(0xFFFEFAF6)
    val clickRowBackground = CulEngineThemeColors.colors.colorSlot16
    val labelDividerColor =
        (if (isSystemInDarkTheme()) {
            Color(0x0DFAF1E7)
        } else {
            Color(0xFFFAF1E7)
        }).copy(alpha = if (isEmptyCard) 0.5f else 1f)
    
    // On an empty card the body divider is always half transparent. Otherwise it is half
    // transparent in the dark theme and opaque in the light theme.
    val dividerColor = ThemeColors.colorSlot34.copy(alpha = if (isEmptyCard) 0.5f else if (isSystemInDarkTheme()) 0.5f else 1f)

    // Header text colour. On an empty card its alpha drops to 0.1.
    val clickStartColor =
        (if (isSystemInDarkTheme()) Color(0x80FFFFFF) else Color(0xFF575757)).copy(
            alpha = if (isEmptyCard) 0.1f else 1f
        )

    val delegate = TableDelegate(
        context = context,
        tableCardData = data,
        labelDividerColor = labelDividerColor,
        headerBackground = numericColumnsBackground,
        dividerColor = dividerColor,
        highlightColor = clickRowBackground
    )

    // Must run before any draw call or rowAt, since it receives the screen width and text colours
    // the delegate uses.
    delegate.Prepare(
        screenWidth = screenWidth,
        headTextColor = clickStartColor,
        bodyTextColor = CulEngineThemeColors.colors.warmColors,
        isEmptyCard = isEmptyCard
    )

    // Scaled touch slop in pixels, compared against raw screen coordinates below.
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var downRawX by remember { mutableStateOf(0f) }
    var downRawY by remember { mutableStateOf(0f) }

    // Only an ACTION_UP within touch slop of its ACTION_DOWN counts as a tap. A rowAt result of -1
    // means the point hit no row, so nothing is highlighted or reported.
    val onClick : (MotionEvent) -> Unit = { motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            // Both canvases share one handler, so a DOWN in either one records the start point
            // that the following UP is measured against.
            downRawX = motionEvent.rawX
            downRawY = motionEvent.rawY
        }
        if (clickEnable && !isClicked && motionEvent.action == MotionEvent.ACTION_UP &&
            abs(motionEvent.rawX - downRawX) <= touchSlop && abs(motionEvent.rawY - downRawY) <= touchSlop) {
            // Local canvas coordinates are used to find the row, while raw coordinates are used
            // only for the slop test.
            val index = delegate.rowAt(motionEvent.x, motionEvent.y)
            if (index != -1) {
                clickRowIndex = index
                isClicked = true
                // Timeline for a tap: at 0 ms the row is highlighted; at 100 ms the row's source,
                // if not null, is reported and the highlight clears; at 800 ms isClicked resets
                // and the next tap is accepted.
                scope.launch {
                    delay(100L)
                    delegate.getCellSource(index)?.run {
                        onRowCellClick.invoke(this)
                    }
                    clickRowIndex = -1
                }
            }
        }
    }

    // Header height plus one fixed-height row per body row
    val tableHeight = 32.dp + 40.dp * bodyRowSize
    // Half the divider stroke, used as an inset in pixel coordinates so a line centred there lies
    // fully inside the canvas edge rather than half clipped.
    val adjustDividerX = dpToPx(delegate.dividerStroke) / 2

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Fixed label column. Its width comes from the measured data width, and it has the
            // same tableHeight as the scrolling canvas, for example 32 + 40 × 5 = 232 dp for five
            // rows.
            Canvas(
                modifier = Modifier
                    .height(tableHeight)
                    .width(data.widthOrDefault(0).dp)
                    .pointerInteropFilter { motionEvent ->
                        onClick.invoke(motionEvent)
                        // The returned value decides whether the gesture is claimed, so touches
                        // are claimed only while clicks are enabled.
                        clickEnable
                    }
            ) {
                delegate.drawLabelColumn(this, clickRowIndex, bodyRowSize)

                // Vertical divider over the header band, from the top down to the 32 dp header
                // height.
                drawLine(
                    color = delegate.labelDividerColor,
                    start = Offset(size.width - adjustDividerX, 0f),
                    end = Offset(size.width - adjustDividerX, 32.dp.toPx()),
                    strokeWidth = delegate.dividerStroke.toPx(),
                )

                // Vertical divider along the full table height, separating the label column from
                // the scrolling columns.
                drawLine(
                    color = delegate.labelDividerColor,
                    start = Offset(size.width - adjustDividerX, 0f),
                    end = Offset(size.width - adjustDividerX, size.height),
                    strokeWidth = delegate.dividerStroke.toPx(),
                )

                // The bottom line is drawn across both canvases, so the row separator spans the
                // whole table width.
                if (isDrawLastRowDivider) {
                    drawLine(
                        color = delegate.dividerColor,
                        start = Offset(0f, size.height - adjustDividerX),
                        end = Offset(size.width, size.height - adjustDividerX),
                        strokeWidth = delegate.dividerStroke.toPx(),
                    )
                }
            }

            // A null overscroll configuration removes the overscroll effect from the horizontal
            // scroll.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // Scrolling is enabled only when the card is not empty and delegate.columnWidth is
                // 0.dp. The canvas width is the delegate's total columns width.
                Canvas(
                    modifier = Modifier
                        .height(tableHeight)
                        .horizontalScroll(scrollState, enabled = !isEmptyCard && delegate.columnWidth == 0.dp)
                        .width(delegate.columnsWidth)
                        .pointerInteropFilter { motionEvent ->
                            onClick.invoke(motionEvent)
                            clickEnable
                        }
                ) {
                    delegate.drawNumericColumns(this, clickRowIndex, bodyRowSize)

                    if (isDrawLastRowDivider) {
                        drawLine(
                            color = delegate.dividerColor,
                            start = Offset(0f, size.height - adjustDividerX),
                            end = Offset(size.width, size.height - adjustDividerX),
                            strokeWidth = delegate.dividerStroke.toPx(),
                        )
                    }
                }
            }
        }

        // The shadow is a 6 dp gradient drawn above the row through zIndex. Its start padding
        // equals the label column width, so it sits at the left edge of the scrolling area.
        if (isShowShadow.value) {
            Box(
                modifier = Modifier
                    .zIndex(1f)
                    .padding(
                        start = data.widthOrDefault(0).dp
                    )
                    .width(6.dp)
                    .height(tableHeight)
                    .background(shadowBrush)
            )
        }
    }
}

/**
 * Shows the table with a fold control when there are more than five body rows, or an 8 dp strip
 * otherwise.
 */
@Composable
fun TableCard(
    tableData: TableCardData,
    clickEnable: Boolean = true,
    isEmptyCard: Boolean = false,
    needShowFoldCard: Boolean = true,
    onRowCellClick: (JSONObject) -> Unit = {}
) {
    // Runs on every composition, before DrawTable reads widthOrDefault and the delegate uses the
    // card data, and takes isEmptyCard into account.
    tableData.measureWidth(LocalContext.current, isEmptyCard)

    // A fixed key lets the fold state survive recreation.
    var isFold by rememberSaveable(key = "TableCard-isFold") { mutableStateOf(true) }

    // While folded, the table shows at most 5 rows: 12 body rows give 5, and 3 rows give 3.
    // Unfolding shows every body row.
    val foldRowSize = if (isFold) {
        minOf(tableData.bodyRowCount, 5)
    } else {
        tableData.bodyRowCount
    }

    // maxWidth here is the card's available width, passed down as screenWidth.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        Column {
            // The bottom divider is drawn when there are more than five rows or the card is empty,
            // closing the table off above the fold control or strip.
            DrawTable(
                data = tableData,
                screenWidth = this@BoxWithConstraints.maxWidth,
                clickEnable = clickEnable,
                isEmptyCard = isEmptyCard,
                bodyRowSize = foldRowSize,
                onRowCellClick = onRowCellClick,
                isDrawLastRowDivider = tableData.bodyRowCount > 5 || isEmptyCard
            )

            // With more than five rows but needShowFoldCard false, isFold stays true, so only five
            // rows show and the strip is drawn instead of the control.
            if (tableData.bodyRowCount > 5 && needShowFoldCard) {
                FoldExpandListCard(isFold) {
                    isFold = !isFold
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(CulEngineThemeColors.colors.colorSlot16)
                )
            }
        }
    }
}
