/*
 * Lays out and paints a table with a fixed label column on the left and a block of numeric columns
 * to its right, drawing straight onto a Compose DrawScope. Prepare must run first: it widens the
 * non-first columns to fill spare screen width, splits every body row into a label cell and
 * numeric cells, and caches the pixel sizes and text sizes that the drawing and hit-test methods
 * read later. drawLabelColumn and drawNumericColumns each paint their header part and then their
 * rows, and both end in drawCells. rowAt and getCellSource map a touch back to a row and to that
 * row's source object.
 */
package com.ixterio.cometengine.ui.components.card.table

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.ixterio.cometengine.R
import unnamed.forceSupportHiddenLabel
import unnamed.supportHiddenLabel
import unnamed.centerBaselineOffset
import com.ixterio.cometengine.util.ext.dpToPx
import com.ixterio.cometengine.util.ext.spToPx
import org.json.JSONObject

/**
 * The three Paint objects below are shared by every draw call, and drawCells changes their color
 * and alignment in place, so drawing is not reentrant.
 */
class TableDelegate(
    private val context: Context,
    private val tableCardData: TableCardData,
    private val headerHeight: Dp = 32.dp,
    private val rowHeight: Dp = 40.dp,
    val labelDividerColor: Color,
    private val headerBackground: Color,
    val dividerColor: Color,
    private val highlightColor: Color,
    val dividerStroke: Dp = 0.4f.dp
) {

    /** 表格宽度 */
    private var tableWidth = 0f
    /**
     * Pixel sizes stay 0 until Prepare runs, and rowAt divides by rowHeightPx.
     */
    private var headerHeightPx = 0f
    private var rowHeightPx = 0f

    /**
     * width and height are var, but Prepare sets width to the column's final width, including any
     * added spare width.
     */
    data class Cell(
        val value: String,
        val textColor: Int,
        var width: Dp,
        var height: Dp,
        val source: JSONObject = JSONObject()
    )

    private val headerCells = ArrayList<Cell>()

    private val bodyCells = ArrayList<List<Cell>>()
    /**
     * Each inner list holds one cell, the first column of a body row, kept apart so it can be
     * drawn as its own column.
     */
    private val labelColumnCells = ArrayList<List<Cell>>()

    private val headerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val numberPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Sum of the widened widths of every column except the first, used as the width of the numeric
     * area.
     */
    var columnsWidth = 0.dp
        private set
    /**
     * Extra width added to every non-first column, or 0 when the table already fills the screen.
     */
    var columnWidth = 0.dp
        private set

    @Composable
    fun Prepare(
        screenWidth: Dp,
        headTextColor: Color,
        bodyTextColor: Color,
        isEmptyCard: Boolean
    ) {
        // Example: screen 360dp, data total 300dp and 4 columns give 60dp spare, which becomes
        // 20dp extra for each of the 3 non-first columns.
        val surplusWidth = screenWidth - tableCardData.totalWidth().dp
        this.columnWidth =
            if (surplusWidth > 0.dp) {
                surplusWidth / (tableCardData.columnCount - 1).toFloat()
            } else {
                0.dp
            }
        this.columnsWidth = 0.dp
        // Clearing first keeps a second Prepare call from appending duplicate rows.
        headerCells.clear()
        bodyCells.clear()
        labelColumnCells.clear()
        // zip stops at the shorter list, so any header name without a width, or any width without
        // a header, is dropped.
        tableCardData.head.zip(tableCardData.columnWidths).forEachIndexed { index, (column, width) ->
            val cellWidth = width + this.columnWidth
            // The first column keeps its raw width and is left out of columnsWidth because it is
            // drawn separately as the label column.
            if (index != 0) {
                this.columnsWidth = this.columnsWidth + cellWidth
            }
            headerCells +=
                Cell(
                    supportHiddenLabel(column.name),
                    headTextColor.toArgb(),
                    if (index == 0) width else cellWidth,
                    this.headerHeight
                )
        }
        tableCardData.body.forEach { row ->
            val numberRow = ArrayList<Cell>()
            val labelColumnRow = ArrayList<Cell>()
            // Here too zip drops cells beyond the number of column widths. Index 0 becomes the
            // label cell and the rest become numeric cells.
            row.zip(tableCardData.columnWidths).forEachIndexed { index, (cell, width) ->
                if (index == 0) {
                    labelColumnRow +=
                        Cell(
                            supportHiddenLabel(cell.value),
                            cell.value.findLabelColor(bodyTextColor).copy(
                                alpha = if (isEmptyCard) {
                                    // An empty card draws its text at 10% alpha instead of hiding
                                    // it.
                                    0.1f
                                } else {
                                    1.0f
                                }
                            ).toArgb(),
                            width,
                            rowHeight,
                            cell.source
                        )
                } else {
                    val cellWidth = width + this.columnWidth
                    numberRow +=
                        Cell(
                            if (isEmptyCard) {
                                cell.value.labelOrEmpty()
                            } else {
                                cell.value.forceSupportHiddenLabel()
                            },
                            cell.value.findLabelColor(bodyTextColor).copy(
                                alpha = if (isEmptyCard) {
                                    0.1f
                                } else {
                                    1.0f
                                }
                            ).toArgb(),
                            cellWidth,
                            rowHeight,
                            cell.source
                        )
                }
            }
            labelColumnCells += labelColumnRow
            bodyCells += numberRow
        }
        // These conversions run after the cells are built and are needed before any draw or rowAt
        // call.
        tableWidth = dpToPx(tableCardData.widthOrDefault(0).dp)
        headerHeightPx = dpToPx(headerHeight)
        rowHeightPx = dpToPx(rowHeight)
        headerPaint.textSize = spToPx(10.sp)
        labelPaint.textSize = spToPx(12.sp)
        numberPaint.textSize = spToPx(14.sp)
    }

    /**
     * 根据触摸的坐标返回行索引, 不是 Cell 的索引
     * @param x 触摸的横坐标
     * @param y 触摸的纵坐标
     * @return 行索引从 0 开始, 触摸在表头上返回 -1
     */
    fun rowAt(x: Float, y: Float): Int {
        // Only y decides the row. Example: header 96px, rows 120px, y = 300 gives (300 - 96) / 120
        // = 1.7, which truncates to row 1. The caller must check that the result is below the row
        // count.
        return when {
            y in 0f..headerHeightPx -> {
                -1
            }

            else -> {
                val row = (y - headerHeightPx) / rowHeightPx
                row.toInt()
            }
        }
    }

    /** 绘制数字区域行 */
    fun DrawScope.drawNumericRow(
        tableData: List<Cell>,
        x: Float,
        y: Float,
        size: Size,
        dividerStroke: Dp,
        background: Color,
        isLastRow: Boolean
    ) {
        drawCells(
            tableData,
            numberPaint,
            x,
            y,
            size,
            background,
            dividerStroke,
            dividerColor,
            Paint.Align.RIGHT,
            8.dp,
            isLastRow
        )
    }

    /**
     * 绘制标签区域
     * @param intHighlightRow 高亮的行
     * @param outsideTakeSize 取出多少行
     */
    fun drawLabelColumn(
        drawScope: DrawScope,
        intHighlightRow: Int,
        outsideTakeSize: Int
    ) {
        with(drawScope) {
            // Only the first header cell is drawn here, across the full tableWidth, left-aligned
            // with 12dp padding.
            drawColumn(
                headerCells.take(1),
                0f,
                0f,
                Size(tableWidth, headerHeight.toPx()),
                dividerStroke,
                true,
                false
            )
            // Rows stack downward from just below the header, each one rowHeight tall.
            var y = headerHeight.toPx() + 0f
            labelColumnCells.forEachIndexed { index, tableData ->
                if (index >= outsideTakeSize) {
                    return@forEachIndexed
                }
                drawLabelRow(
                    tableData,
                    0f,
                    y,
                    Size(tableWidth, rowHeight.toPx()),
                    dividerStroke,
                    if (intHighlightRow == index) {
                        Color.Unspecified
                    } else {
                        highlightColor
                    },
                    index == labelColumnCells.size - 1
                )
                y += rowHeight.toPx()
            }
        }
    }

    /**
     * 绘制标签行
     */
    fun DrawScope.drawLabelRow(
        tableData: List<Cell>,
        x: Float,
        y: Float,
        size: Size,
        dividerStroke: Dp,
        background: Color,
        isLastRow: Boolean,
    ) {
        drawCells(
            tableData,
            labelPaint,
            x,
            y,
            size,
            background,
            dividerStroke,
            dividerColor,
            isLastRow = isLastRow
        )
    }

    /**
     * 绘制表头行
     */
    fun DrawScope.drawColumn(
        tableData: List<Cell>,
        x: Float,
        y: Float,
        size: Size,
        dividerStroke: Dp,
        isFirstColumn: Boolean = false,
        isLastRow: Boolean
    ) {
        // The first header cell uses labelDividerColor, left alignment and 12dp padding. Other
        // header cells use right alignment and 8dp padding.
        drawCells(
            tableData,
            headerPaint,
            x,
            y,
            size,
            headerBackground,
            dividerStroke,
            labelDividerColor,
            if (isFirstColumn) {
                Paint.Align.LEFT
            } else {
                Paint.Align.RIGHT
            },
            if (isFirstColumn) {
                12.dp
            } else {
                8.dp
            },
            isLastRow
        )
    }

    /**
     * 绘制数字区域.
     * @param highlightRow 高亮的行
     * @param takeSize 需要取出多少行
     */
    fun drawNumericColumns(
        drawScope: DrawScope,
        highlightRow: Int,
        takeSize: Int
    ) {
        with(drawScope) {
            drawColumn(
                headerCells.subList(1, headerCells.size),
                0f,
                0f,
                Size(columnsWidth.toPx(), headerHeight.toPx()),
                dividerStroke,
                false,
                false
            )
            var y = 0f + headerHeight.toPx()
            // The number font is loaded again on every draw, and any failure to load falls back to
            // Typeface.DEFAULT.
            numberPaint.typeface = runCatching {
                ResourcesCompat.getFont(context, R.font.sui_number_medium)
            }.getOrDefault(Typeface.DEFAULT)
            bodyCells.forEachIndexed { index, tableData ->
                if (index >= takeSize) {
                    return@forEachIndexed
                }
                drawNumericRow(
                    tableData,
                    0f,
                    y,
                    Size(columnsWidth.toPx(), rowHeight.toPx()),
                    dividerStroke,
                    if (highlightRow == index) {
                        Color.Unspecified
                    } else {
                        highlightColor
                    },
                    index == bodyCells.size - 1
                )
                y += rowHeight.toPx()
            }
        }
    }

    /**
     * 绘制一行 Cell
     * @param tableData Cell
     * @param paint 绘制笔
     * @param x Left
     * @param y Top
     * @param rowSize 行的大小
     * @param background 绘制背景的颜色
     * @param dividerStroke 分隔线的宽度
     * @param dividerColor 分隔线的颜色
     * @param align 绘制 Cell 的靠齐关系
     * @param paddingHorizontal 水平边缘间距
     * @param isLastRow 是否是最后一行
     */
    fun DrawScope.drawCells(
        tableData: List<Cell>,
        paint: Paint,
        x: Float,
        y: Float,
        rowSize: Size,
        background: Color,
        dividerStroke: Dp,
        dividerColor: Color,
        align: Paint.Align = Paint.Align.LEFT,
        paddingHorizontal: Dp = 12.dp,
        isLastRow: Boolean
    ) {
        // The native canvas is taken from drawContext because drawText with an
        // android.graphics.Paint is not part of the DrawScope API.
        val canvas = drawContext.canvas
        drawRect(
            background,
            Offset(x, y),
            rowSize
        )
        // Dividers are moved in by half their stroke so that the full line falls inside the cell
        // or row edge.
        val dividerWidth = dividerStroke / 2f
        paint.textAlign = align
        var cellX = x
        tableData.forEachIndexed { index, cellContent ->
            paint.color = cellContent.textColor
            // Text is cut with an ending ellipsis to fit the cell width minus padding minus 6dp.
            // Example: an 80dp cell with 8dp padding leaves 66dp for text.
            val parsedValue =
                TextUtils.ellipsize(
                    cellContent.value,
                    TextPaint(paint),
                    (cellContent.width - paddingHorizontal - 6.dp).toPx(),
                    TextUtils.TruncateAt.END
                ).toString()
            // LEFT and CENTER both anchor the text at the padding from the cell's left edge. RIGHT
            // anchors it at the cell's right edge minus padding, so with 80dp width and 8dp
            // padding the anchor is 72dp into the cell.
            val xOffset =
                when (align) {
                    Paint.Align.LEFT, Paint.Align.CENTER -> {
                        paddingHorizontal.toPx() + cellX
                    }
                    else -> {
                        cellContent.width.toPx() + cellX - paddingHorizontal.toPx()
                    }
                }
            // The baseline is the row's vertical center adjusted by the paint's
            // centerBaselineOffset.
            canvas.nativeCanvas.drawText(
                parsedValue,
                xOffset,
                rowSize.height / 2f + y + paint.centerBaselineOffset(),
                paint
            )
            // cellX moves by the full cell width, so cells are laid out back to back and the row's
            // total width comes from the cell widths, not from rowSize.
            cellX += cellContent.width.toPx()
            // A vertical divider follows every cell except the last.
            if (index != tableData.size - 1) {
                drawLine(
                    dividerColor,
                    Offset(
                        cellX - dividerWidth.toPx(),
                        y
                    ),
                    Offset(
                        cellX - dividerWidth.toPx(),
                        rowSize.height + y
                    ),
                    dividerStroke.toPx()
                )
            }
        }
        // The bottom divider always starts at x = 0 and runs to rowSize.width, whatever x is.
        if (!isLastRow) {
            drawLine(
                dividerColor,
                Offset(
                    0f,
                    y + rowSize.height - dividerWidth.toPx()
                ),
                Offset(
                    rowSize.width,
                    y + rowSize.height - dividerWidth.toPx()
                ),
                dividerStroke.toPx(),
            )
        }
    }

    /**
     * 根据传入的行索引获取源
     * @param rowIndex 行索引从 0 开始
     */
    fun getCellSource(rowIndex: Int): JSONObject? {
        if (bodyCells.isEmpty()) {
            return null
        }
        if (rowIndex < 0 || rowIndex >= bodyCells.size) {
            return null
        }
        // Only the first row is checked for being empty, and the row that is read is
        // bodyCells[rowIndex].
        if (bodyCells[0].isEmpty()) {
            return null
        }
        // bodyCells does not include the label column, so this returns the source of the row's
        // second table column.
        return bodyCells[rowIndex][0].source
    }
}
