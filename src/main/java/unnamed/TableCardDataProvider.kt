/*
 * Builds fixed TableCardData for a four-column table with a blank special header followed by
 * expense, income and balance headers. The summary variant carries four hard-coded rows of
 * formatted amount strings, and the empty variant keeps the same shape with dash placeholders and
 * blank cells.
 */
package unnamed

import androidx.compose.runtime.Stable
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.ui.components.card.table.TableCardData

/**
 * 表格卡片数据提供者
 *
 */
class TableCardDataProvider {

    /**
     * 创建汇总表格卡片数据
     */
    @Stable
    fun createSummaryCardData(): TableCardData {
        // 表头
        val columns = listOf(
            ColumnHeader.SpecialHead(TypedLabel()),
            ColumnHeader.Head(TypedLabel("支出")),
            ColumnHeader.Head(TypedLabel("收入")),
            ColumnHeader.Head(TypedLabel("结余"))
        )

        // 表格行数据
        val rows: List<List<TableCell>> = listOf(
            listOf(
                TableCell(TypedLabel("--")),
                TableCell(TypedLabel("50,000.00", "string", "expense")),
                TableCell(TypedLabel("50,000.00", "string", "income")),
                TableCell(TypedLabel("-10,000.00"))
            ),
            listOf(
                TableCell(TypedLabel("--")),
                TableCell(TypedLabel("5,000.00", "string", "expense")),
                TableCell(TypedLabel("60,000.00", "string", "income")),
                TableCell(TypedLabel("55,000.00"))
            ),
            listOf(
                TableCell(TypedLabel("--")),
                TableCell(TypedLabel("30,000,000.00", "string", "expense")),
                TableCell(TypedLabel("60,000.00", "string", "income")),
                TableCell(TypedLabel("30,000.00"))
            ),
            listOf(
                TableCell(TypedLabel("--")),
                TableCell(TypedLabel("1,200.00", "string", "expense")),
                TableCell(TypedLabel("8,000.00", "string", "income")),
                TableCell(TypedLabel("6,800.00"))
            )
        )

        // Every row holds four cells, one per column header, with "--" in the first cell; only the
        // expense and income cells tag their labels with a "string" type and a category name.
        return TableCardData(
            columns,
            rows
        )
    }

    /**
     * 创建表格卡片空数据
     */
    @Stable
    fun createEmptyCardData(): TableCardData {
        // The headers become "--" placeholders while keeping the blank special head, so the empty
        // card has the same four-column layout as the summary card.
        val columns = listOf(
            ColumnHeader.SpecialHead(TypedLabel()),
            ColumnHeader.Head(TypedLabel("--")),
            ColumnHeader.Head(TypedLabel("--")),
            ColumnHeader.Head(TypedLabel("--"))
        )
        // There is a single row: its first cell repeats the "--" marker and the other three hold
        // empty text.
        val rows = listOf(
            listOf(
                TableCell(TypedLabel("--")),
                TableCell(TypedLabel("")),
                TableCell(TypedLabel("")),
                TableCell(TypedLabel(""))
            )
        )
        return TableCardData(columns, rows)
    }
}
