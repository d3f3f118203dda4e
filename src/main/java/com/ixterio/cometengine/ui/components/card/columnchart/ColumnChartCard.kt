/*
 * Renders a column-chart card with a fixed Y axis on one canvas and a horizontally scrollable bar
 * chart on a second canvas, inset by the Y-axis width. The card first learns its pixel width
 * through onGloballyPositioned, and nothing inside it is drawn until that width is positive.
 * FixedYAxisMap supplies the zero-line offset that ColumnChartDelegate uses. The delegate must be
 * prepared with the remaining width and the card height before its label line count, content width
 * and selected offset are read. The selected bar index lives in saveable state and is toggled when
 * a touch is released.
 */
package com.ixterio.cometengine.ui.components.card.columnchart

import android.content.res.Configuration
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.components.preview.isPreviewEnabled
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import unnamed.ColumnChartData
import unnamed.CulEngineThemeColors

// ── 常量 ────────────────────────────────────────────────────────────────────

/** 卡片顶部内边距 */
private val chartTopPadding = 8.dp

/** 卡片底部内边距 */
private val chartBottomPadding = 12.dp

/** 图表区高度，卡片高度在此基础上再加 X 轴文字高度 */
private val defaultCardHeight = 180.dp

/** 传给 FixedYAxisMap 的轴间距 */
private val axisSpacing = 20.dp

// ── 主函数 ──────────────────────────────────────────────────────────────────

/**
 * 通用柱状图卡片组件：左侧固定 Y 轴，右侧为可横向滚动的柱状图
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ColumnChartCard(
    data: ColumnChartData,
) {
    // 卡片总高度（Dp）：初始按一行 X 轴文字计算，布局后按实际行数更新
    val cardHeight = remember {
        // The first frame assumes one X-axis label line: 180dp + 14dp × (1 + 1) = 208dp. This is
        // replaced once the delegate reports its real line count.
        mutableStateOf(defaultCardHeight + measureXAxisTextHeight(1))
    }
    // 卡片总宽度（px）
    // 预览模式：用屏幕宽度初始化（确保首帧立即有值）
    // 运行模式：先输出 0，等 onGloballyPositioned 回调写入实际值
    val previewScreenWidthPx = if (isPreviewEnabled()) {
        val cfg = LocalConfiguration.current
        with(LocalDensity.current) { cfg.screenWidthDp.dp.toPx() }
    } else 0f
    // Outside preview the width starts at 0, so the inner content is skipped until layout writes
    // the measured width.
    val cardWidth = rememberSaveable { mutableStateOf(previewScreenWidthPx) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.textColor)
            .padding(top = chartTopPadding, bottom = chartBottomPadding)
            .height(cardHeight.value)
            .onGloballyPositioned { cardWidth.value = it.size.width.toFloat() },
    ) {
        // Both the axis map and the delegate need a real width, so with a width of 0 the card
        // stays empty apart from its background.
        if (cardWidth.value > 0f) {
            val colors = CulEngineThemeColors.colors
            val context = LocalContext.current
            val hideMoney = LocalHideMoney.current
            // 点击选中的柱子下标，-1 表示未选中
            val clickedTermPosition = rememberSaveable { mutableStateOf(data.nearestIndex) }
            val density = LocalDensity.current
            val topPaddingPx = with(density) { axisSpacing.toPx() }
            // Y 轴画布宽度：10sp 下最长刻度文字 "-9999" 的宽度再加两段间距
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = with(density) { 10.sp.toPx() }
            }
            // The Y-axis strip is this text width at 10sp plus FixedYAxisMap's tickSpacing and
            // minSpacing, so the axis and bars share one reserved width.
            val maxTextWidth = textPaint.measureText("-9999")
            // 固定宽度留给Map使用
            val yAxisCanvasWidth = maxTextWidth +
                    with(density) { FixedYAxisMap.tickSpacing.toPx() } +
                    with(density) { FixedYAxisMap.minSpacing.toPx() }
            // The map gets the full card width but only the 180dp chart-area height, so the X-axis
            // label rows fall outside the mapped area. isFlat is passed for data that is all zero.
            val fixedYAxisMap = FixedYAxisMap(
                yDatas = data.axisLabels(),
                height = with(density) { defaultCardHeight.toPx() },
                width = cardWidth.value,
                topPadding = topPaddingPx,
                leftTextAreaWidth = yAxisCanvasWidth,
                isAllZeroData = data.isFlat,
            )

            // ── Y轴 ──────────────────────────────────────
            Canvas(modifier = Modifier.fillMaxSize()) {
                fixedYAxisMap.drawYAxis(this, colors, hideMoney)
            }
            // ── 图表（可横向滚动） ────────────────────────
            val delegate = ColumnChartDelegate(
                context = context,
                columnChartData = data,
                colors = colors,
                yAxisZeroOffset = fixedYAxisMap.zeroOffset,
                clickedTermPosition = getClickedTermPosition(clickedTermPosition),
                hideMoney = hideMoney,
            )
            // 按可用宽度和卡片高度计算布局，再按 X 轴文字行数更新卡片高度
            delegate.prepare(
                cardWidth.value - yAxisCanvasWidth,
                with(density) { cardHeight.value.toPx() }
            )
            // This writes state during composition. If the line count changes, the new height
            // causes another pass; for example, 2 lines give 180 + 14 × 3 = 222dp. Writing an
            // equal Dp does not count as a change under mutableStateOf's default policy.
            setCardHeight(cardHeight, defaultCardHeight + computeXAxisTextHeight(delegate.labelLineCount()))

            val yAxisCanvasWidthDp = with(density) { yAxisCanvasWidth.toDp() }
            val contentWidthDp = with(density) { delegate.contentWidth().toDp() }
            val scrollState = rememberScrollState()

            // The viewport begins after the Y-axis padding, and the scrollable content is sized to
            // the delegate's content width. The outer filter returns false only for ACTION_DOWN
            // and true for every other action.
            Canvas(
                modifier = Modifier
                    .fillMaxHeight()
                    .pointerInteropFilter { event ->
                        event.action != android.view.MotionEvent.ACTION_DOWN
                    }
                    .padding(start = yAxisCanvasWidthDp)
                    .horizontalScroll(scrollState)
                    .width(contentWidthDp)
                    .pointerInteropFilter { event ->
                        // 抬起时切换点中柱子的选中状态，再次点中同一根则取消选中
                        if (event.action == android.view.MotionEvent.ACTION_UP) {
                            // This filter sits after horizontalScroll and width, so the touch
                            // coordinates are measured within the scrolled content.
                            val index = delegate.findColumnIndex(event.x, event.y)
                            // An index of -1 means no bar was hit, so taps on empty space leave
                            // the selection as it is.
                            if(index != -1){
                                // This toggles the selection: with bar 3 selected, tapping 3 sets
                                // -1, and tapping 5 selects 5.
                                if (index == getClickedTermPosition(clickedTermPosition)) {
                                    selectTermPosition(clickedTermPosition, -1)
                                } else {
                                    selectTermPosition(clickedTermPosition, index)
                                }
                            }
                        }
                        // Every event reaching this filter is reported as handled, whatever its
                        // action.
                        true
                    }
            ) {
                delegate.drawBars(this)
                delegate.drawXAxis(this)
            }
            // 数据变化时滚动到目标位置
            LaunchedEffect(data.hashCode()) {
                // The effect is keyed on data.hashCode(), so it reruns only when that hash
                // changes, not when the selection changes. A target of 0 or less leaves the scroll
                // at the start.
                val target = delegate.selectedOffset()
                if (target > 0f) {
                    scrollState.scrollTo(target.toInt())
                }
            }
        }
    }
}

// ── private helpers ──────────────────────────────────────────────────────────

private fun setCardHeight(state: MutableState<Dp>, height: Dp) { state.value = height }

/**
 * Selection changes go through this single entry point, which writes the new index into the
 * saveable state.
 */
private fun selectTermPosition(state: MutableState<Int>, position: Int) {
    setClickedTermPosition(state, position)
}

private fun setClickedTermPosition(state: MutableState<Int>, position: Int) { state.value = position }

/**
 * The delegate reads this value when it is built, so a new selection reaches the drawing on the
 * next composition.
 */
private fun getClickedTermPosition(state: MutableState<Int>): Int = state.value

/**
 * The initial height uses the same rule as later updates, so the two heights agree when there is
 * one label line.
 */
private fun measureXAxisTextHeight(xAxisTextLine: Int): Dp {
    return computeXAxisTextHeight(xAxisTextLine)
}

/** X 轴文字占用高度：行数加一，每行 14dp */
private fun computeXAxisTextHeight(xAxisTextLines: Int): Dp = 14.dp.times(xAxisTextLines + 1)

