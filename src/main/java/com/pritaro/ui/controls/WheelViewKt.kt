/*
 * Builds a vertical picker wheel on a LazyColumn whose fourth visible row is the focused, taller
 * row. WheelView pads or repeats the data, scrolls to the starting row, and when scrolling stops
 * snaps to a row edge and reports the focused entry through onChecked. SimpleTextWheelView and
 * wheelItemPreview supply row content. drawWheelViewBg paints the focus band behind a wheel of
 * matching height, and evenQuotient sizes the cyclic row range.
 */
package com.pritaro.ui.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import unnamed.SCThemeHolder
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import unnamed.ColorDarkenUtils

/**
 * A null item, such as a padding row, draws nothing, and a non-null item that is not a String
 * makes the cast throw. The focused row uses title1 in the primary colour; other rows use body in
 * the secondary colour.
 */
val wheelItemPreview: @Composable (Any?, Boolean) -> Unit = LAMBDA@{ item: Any?, isSelected: Boolean ->
    val item = item as String?
    if (item == null) return@LAMBDA
    if (isSelected) {
        title1(
            text = item,
            textStyle = TextStyle(
                color = SCThemeHolder.colors.textColors().primary(),
                fontWeight = FontWeight.Medium,
            )
        )
    } else {
        body(
            text = item,
            textStyle = TextStyle(
                color = SCThemeHolder.colors.textColors().secondary(),
            )
        )
    }
}

/**
 * 简易文字类型的[WheelView]
 *
 * 默认 item 高 32.dp，中心 item 高 40.dp，与 [WheelView] 保持一致。
 */
@Composable
fun SimpleTextWheelView(
    modifier: Modifier = Modifier,
    isCyclic: Boolean = false,
    initialIndex: Int = 0,
    dataList: List<String> = emptyList(),
    onChecked: (Int, Any?) -> Unit,
) {
    // Only null or String data is passed on; the rows ignore the focus flag.
    WheelView(
        modifier,
        isCyclic,
        initialIndex,
        dataList,
        onChecked = { index, data ->
            if (data == null || data is String) {
                onChecked(index, data)
            }
        },
        content = { data: Any?, _: Boolean ->
            BasicText(text = data?.toString().orEmpty())
        })
}

/**
 * 卡片式滚轮控件
 *
 * 滚动到[Int.MAX_VALUE]的一半并向左旋转3个item
 *
 * @param isCyclic 是否是循环模式，需要注意的是：非循环模式下，上下会填充满三个空白item，使选中的item从头到尾都保持居中
 * @param initialIndex 初始化时需要选中的index
 * @param onChecked （选中的任意类型的数据的真实index，选中的数据）
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WheelView(
    modifier: Modifier = Modifier,
    isCyclic: Boolean = false,
    initialIndex: Int = 0,
    dataList: List<Any?> = emptyList(),
    onChecked: (Int, Any?) -> Unit,
    content: @Composable (Any?, Boolean) -> Unit,
) {
    // The list is copied so padding never changes the caller's list. In non-cyclic mode n entries
    // become n + 6, and entry i sits at row i + 3.
    val displayDataList = ArrayList(dataList)
    if (!isCyclic) {
        // 非循环模式，上下会填充满三个空白item，使选中的item从头到尾都保持居中
        for (i in 0 until 3) {
            displayDataList.add(null)
            displayDataList.add(0, null)
        }
    }
    // Cyclic mode repeats the list maxEvenQuotient times to imitate endless scrolling while the
    // row count stays within Int.MAX_VALUE.
    val maxEvenQuotient: Int = if (isCyclic) evenQuotient(Int.MAX_VALUE, displayDataList.size) else 1
    // Places the top visible row three rows above the focused one. For 12 cyclic entries the
    // quotient is 178956970, and half of the 2147483640 rows is 1073741820, a multiple of 12. So
    // initialIndex 0 gives 1073741817, and the focused row 1073741820 maps to entry 0.
    val wheelCheckIndex: Int = initialIndex + if (isCyclic) (displayDataList.size * maxEvenQuotient) / 2 - 3 else 0
    val state = rememberLazyListState(wheelCheckIndex)
    // The key is compared by equals, so a fresh copy with the same contents does not rerun this
    // scroll.
    LaunchedEffect(displayDataList) {
        // 初始化时，滚动到选中的index
        state.animateScrollToItem(wheelCheckIndex, 0)
    }
    val firstVisibleItemIndex by remember {
        derivedStateOf { state.firstVisibleItemIndex }
    }
    val firstVisibleItemScrollOffset by remember {
        derivedStateOf { state.firstVisibleItemScrollOffset }
    }
    val lastCheckedValue = remember { mutableStateOf<Any?>(null) }
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {
        LazyColumn(
            modifier,
            state,
            content = {
                items(displayDataList.size * maxEvenQuotient) {
                    val currentItemIndex = it
                    // Focus depends only on position: the fourth visible row is drawn 40.dp tall,
                    // which matches the 96.dp band offset in drawWheelViewBg.
                    val isFocus = currentItemIndex - firstVisibleItemIndex == 3
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .height(if (isFocus) 40.dp else 32.dp),
                        Arrangement.Center,
                        Alignment.CenterHorizontally,
                    ) {
                        // The modulo maps each repeated cyclic row back onto the list.
                        content(displayDataList[currentItemIndex % displayDataList.size], isFocus)
                    }
                }
            },
        )
    }

    // This effect reruns whenever scrolling starts or stops, but only the run after a stop does
    // any work.
    LaunchedEffect(state.isScrollInProgress) {
        if (state.isScrollInProgress) {
            return@LaunchedEffect
        }
        /** 实际选中的index */
        val checkedIndex: Int = (firstVisibleItemIndex % displayDataList.size + 3) % displayDataList.size
        val checkedData = displayDataList[checkedIndex]
        // A partly scrolled top row snaps back to its own top edge, so the row computed above is
        // the one left in focus.
        if (firstVisibleItemScrollOffset != 0) {
            // 回弹（执行动画）
            state.animateScrollToItem(firstVisibleItemIndex)
        }
        // The callback fires only when the value differs by equals from the last one reported.
        // Equal entries at different indexes therefore raise no callback, and neither does a null
        // row before anything has been reported. Non-cyclic indexes are reduced by 3 to skip the
        // padding rows.
        if (checkedData != lastCheckedValue.value) {
            // 选中
            onChecked(if (isCyclic) checkedIndex else checkedIndex - 3, checkedData)
            lastCheckedValue.value = checkedData
        }

    }
}

/** 加点预览代码更容易看出效果 */
@Preview
@Composable
fun WheelViewPreview() {
    // A row height of 252.dp minus 20.dp of padding leaves 232.dp, which is three 32.dp rows, the
    // 40.dp focus row and three more.
    val datalList = List(12) { "${it + 1}月" }
    Row(
        Modifier
            .fillMaxWidth()
            .height(232.dp + 20.dp)
            .padding(vertical = 10.dp)
            .drawWheelViewBg(),
        Arrangement.spacedBy(16.dp), Alignment.Top
    ) {
        Spacer(Modifier)
        SimpleTextWheelView(
            Modifier.weight(1f),
            initialIndex = 0,
            dataList = datalList
        ) { index, data -> }
        SimpleTextWheelView(
            Modifier.weight(1f),
            initialIndex = 1,
            dataList = datalList
        ) { index, data -> }
        SimpleTextWheelView(
            Modifier.weight(1f),
            initialIndex = 2,
            dataList = datalList
        ) { index, data -> }
        SimpleTextWheelView(
            Modifier.weight(1f),
            initialIndex = 3,
            dataList = datalList
        ) { index, data -> }
        SimpleTextWheelView(
            Modifier.weight(1f),
            initialIndex = 4,
            dataList = datalList
        ) { index, data -> }
        Spacer(Modifier)
    }
}

/** item的虚焦[Modifier] */
fun Modifier.drawWheelViewBg(): Modifier = composed {
    // composed reads both theme colours during composition, so the draw pass reuses them.
    val solidColor = ColorDarkenUtils.withDarkenBasedSurface(Color(0xFFE8EBEE))
    val bgColor = SCThemeHolder.colors.backgroundColors().focusBackground()
    // Both rectangles cover the same 40.dp band that starts 96.dp down. The first uses an 8.dp
    // blur so its colour spreads past the band edges, and the second paints the background colour
    // over the band itself.
    drawBehind {
        val solidPaint = Paint()
        solidPaint.maskFilter = BlurMaskFilter(8.dp.toPx(), BlurMaskFilter.Blur.NORMAL)
        solidPaint.color = solidColor.toArgb()
        val bgPaint = Paint()
        bgPaint.color = bgColor.toArgb()
        val canvas = drawContext.canvas.nativeCanvas
        // 选中 item 的上边缘（上方 3 个 32.dp 的 item）
        val focusTop = 96.dp

        canvas.drawRect(
            0f,
            focusTop.toPx(),
            canvas.width.toFloat(),
            (40.dp + focusTop).toPx(),
            solidPaint
        )
        canvas.drawRect(
            0f,
            focusTop.toPx(),
            canvas.width.toFloat(),
            (focusTop + 40.dp).toPx(),
            bgPaint
        )
    }
}

/**
 * Returns the largest even number not above dividend / divisor; for example, 2147483647 / 5 =
 * 429496729 becomes 429496728. Because the result is even, half of divisor * quotient is a
 * multiple of divisor, and WheelView relies on this to land on entry initialIndex.
 */
fun evenQuotient(dividend: Int, divisor: Int): Int {
    val quotient = dividend / divisor
    return if (quotient % 2 != 0) quotient - 1 else quotient
}
