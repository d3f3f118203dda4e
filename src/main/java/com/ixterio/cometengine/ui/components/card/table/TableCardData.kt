/*
 * Holds a table's header and body rows and caches one width per column. measureWidth fills
 * columnWidths once from measured text plus padding. For each column it takes the larger of the
 * widest body cell and the header, then passes that through columnWidthContrast; the default
 * clamps column 0 to 48–120dp. widthOrDefault and totalWidth only read the cached list, so
 * measureWidth must run before them.
 */
package com.ixterio.cometengine.ui.components.card.table

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp

import unnamed.ColumnHeader
import unnamed.TableCell
import unnamed.TextWidthMeasurer
import unnamed.forceSupportHiddenLabel

/**
 * 表格状态
 * @param head 表头
 */
data class TableCardData(
    val head: List<ColumnHeader>,
    val body: List<List<TableCell>>,
    val columnWidthContrast: (columnIndex: Int, dpSize: Dp) -> Dp = { columnIndex, dpSize -> if (columnIndex == 0) dpSize.coerceIn(48.dp, 120.dp) else dpSize },
) {

    /**
     * 总行数（主体行加一行表头）
     */
    val totalRowCount: Int = body.size + 1

    // Counts body rows only, so it is one less than totalRowCount.
    val bodyRowCount: Int = body.size

    /**
     * 列数
     */
    val columnCount = head.size

    /**
     * 列宽
     */
    val columnWidths: MutableList<Dp> = mutableListOf()

    /**
     * 拿到列宽
     */
    fun widthOrDefault(index: Int, default: Float = 120.dp.value) =
        if (index in  0 ..<  columnWidths.size) {
            columnWidths[index].value
        } else {
            // Any index outside the cached list, including every index before measureWidth runs,
            // falls back to a raw dp value, 120 by default.
            default
        }

    /**
     * 测量列宽
     */
    @Composable
    fun measureWidth(context: Context, isEmptyCard: Boolean) {
        // Widths are measured once; later calls and recompositions reuse the cached list.
        if (columnWidths.isNotEmpty()) return
        val textWidthMeasurer = TextWidthMeasurer(context)
        // Indexed [column][row], transposed from body, so each column's cells can be maxed
        // together; cells not filled stay 0dp.
        val bodyCellWidth = Array(columnCount) { Array(bodyRowCount) { 0.dp } }
        for (i in body.indices) {
            for (j in body[i].indices) {
                val cell = body[i][j]
                // The first column gets 20dp padding, the others 16dp.
                val padding = if (j == 0) 20.dp.value else 16.dp.value
                val cellWidth = if (j == 0) {
                    textWidthMeasurer.measureFirstColumnWidth(cell.value.labelOrEmpty()).value + padding
                } else {
                    // An empty card measures plain labels; otherwise the forceSupportHiddenLabel
                    // text is measured.
                    textWidthMeasurer.measureBodyWidth(if (isEmptyCard) cell.value.labelOrEmpty() else cell.value.forceSupportHiddenLabel()).value + padding
                }
                bodyCellWidth[j][i] = cellWidth.dp
            }
        }

        val frontHeaderCellWidths = head.asSequence().map {
            // SpecialHead headers get 20dp padding, the others 16dp.
            val padding = if (it is ColumnHeader.SpecialHead) 20.dp.value else 16.dp.value
            val headerWidth = textWidthMeasurer.measureHeadWidth(it.name.labelOrEmpty()).value + padding
            headerWidth.dp
        }

        // 取主体与前头最大列宽
        val maxBodyColumnWidths = bodyCellWidth.asSequence().map { it.maxOrNull() ?: 0.dp }
        // For example, a body max of 90dp against a 70dp header gives 90dp; a first column
        // reaching 150dp is clamped to 120dp by the default columnWidthContrast.
        val tmpCols = maxBodyColumnWidths.zip(frontHeaderCellWidths) { i, j ->
            if (i > j) i else j
        }.mapIndexed { columnIndex, dpSize ->
            columnWidthContrast(columnIndex, dpSize)
        }

        columnWidths.addAll(tmpCols)
    }

    fun totalWidth(): Float {
        // Sums the widths as a dp float; reduce needs at least one measured column.
        return columnWidths.reduce { acc, value -> acc + value }.value
    }

}
