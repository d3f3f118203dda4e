/*
 * Sets up a workbook through native calls and hands out sheets and formats from it. The init block
 * passes fileName and tmpDir to setOptions during construction, before any other call can run.
 * createNewSheet records each new sheet as curSheet, and createFormat builds one CellFormat and
 * applies only the arguments that pass its checks.
 */
package com.ixterio.android.libxlsxwriter

import androidx.annotation.Keep

@Keep
class WorkBook(val fileName: String, val tmpDir: String) {
    companion object {
        init {
            System.loadLibrary("xlsxwriter")
        }
    }

    private var mObject: Long = 0

    /**
     * Holds only the sheet from the latest createNewSheet call, and stays null until one is made.
     */
    var curSheet: WorkSheet? = null

    private external fun finalize()

    external fun close()

    private external fun createSheet(sheetName: String): WorkSheet

    private external fun setOptions(fileName: String, tmpDir: String)

    private external fun addFormat(): CellFormat

    init {
        setOptions(fileName, tmpDir)
    }

    fun createNewSheet(sheetName: String): WorkSheet {
        val worksheet = createSheet(sheetName)
        this.curSheet = worksheet
        return worksheet
    }

    fun createFormat(
        isBold: Boolean = false,
        bgColorInt: Int = -1,
        fontColorInt: Int = -1,
        fontSize: Double = -1.0,
        numFormat: String? = null
    ): CellFormat {
        val format = addFormat()
        if (isBold) {
            format.setBold()
        }
        // Only values that fit in 24-bit RGB are applied.
        if (bgColorInt in 0..0xFFFFFF) {
            format.setBgColor(bgColorInt)
        }
        if (fontColorInt in 0..0xFFFFFF) {
            format.setFontColor(fontColorInt)
        }
        if (fontSize in CellFormat.MIN_FONT_SIZE..CellFormat.MAX_FONT_SIZE) {
            format.setFontSize(fontSize)
        }

        if (numFormat != null) {
            format.setNumFormat(numFormat)
        }

        return format
    }
}
