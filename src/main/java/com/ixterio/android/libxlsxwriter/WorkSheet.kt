/*
 * Writes cells into one sheet through native functions and tracks where the latest write landed.
 * write chooses the native writer by the runtime type of data, and it turns Int into Double. Both
 * write and writeFormula then record the row and column they used. nextWriteRow and
 * nextWriteColumn report one past those values.
 */
package com.ixterio.android.libxlsxwriter

import androidx.annotation.Keep

@Keep
class WorkSheet {
    companion object {
        init {
            System.loadLibrary("xlsxwriter")
        }
        const val DEFAULT_COLUMN_WIDTH = 8.43
        const val DEFAULT_ROW_HEIGHT = 15.0
    }

    private external fun finalize()

    private external fun writeString(row: Int, column: Int, cellData: String, format: CellFormat?)

    private external fun writeNum(row: Int, column: Int, cellData: Double, format: CellFormat?)

    private external fun nativeWriteFormula(row: Int, column: Int, formula: String, format: CellFormat? = null)

    external fun setColumn(
        firstCol: Int,
        lastCol: Int,
        width: Double = DEFAULT_COLUMN_WIDTH,
        format: CellFormat? = null
    )

    external fun setRow(row: Int, height: Double = DEFAULT_ROW_HEIGHT, format: CellFormat? = null)

    private var mObject: Long = 0

    /**
     * Both start at -1, so before any write the next row and next column are both 0.
     */
    private var lastWriteRow = -1
    private var lastWriteColumn = -1

    /**
     * After write(3, 5, ...), this returns 4 and nextWriteColumn returns 6; the two values advance
     * independently of each other.
     */
    fun nextWriteRow(): Int = lastWriteRow + 1

    fun nextWriteColumn(): Int = lastWriteColumn + 1

    fun write(row: Int, column: Int, data: Any, format: CellFormat? = null) {
        // Any other type, such as Long or Float, throws here, and the recorded position is left
        // unchanged.
        when (data) {
            is String ->
                writeString(row, column, data, format)
            is Double ->
                writeNum(row, column, data, format)
            is Int ->
                writeNum(row, column, data.toDouble(), format)
            else ->
                throw IllegalArgumentException("Type: ${data::class.java.name} not support yet.")
        }
        // Runs only if the native write did not throw, so a failed write leaves the previous
        // position in place.
        lastWriteRow = row
        lastWriteColumn = column
    }

    fun writeFormula(row: Int, column: Int, formula: String, format: CellFormat? = null) {
        nativeWriteFormula(row, column, formula, format)
        lastWriteRow = row
        lastWriteColumn = column
    }
}
