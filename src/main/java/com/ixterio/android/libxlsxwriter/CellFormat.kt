/*
 * Wraps one cell style whose setters all run natively in the xlsxwriter library, which the
 * companion object loads once on first use.
 */
package com.ixterio.android.libxlsxwriter

import androidx.annotation.Keep

@Keep
class CellFormat {
    companion object {
        init {
            System.loadLibrary("xlsxwriter")
        }

        /**
         * createFormat applies a font size only within this inclusive range; anything outside it,
         * such as the -1.0 default, is skipped.
         */
        const val MIN_FONT_SIZE = 1.0

        const val MAX_FONT_SIZE = 409.0
    }

    private var mObject: Long = 0

    private external fun finalize()

    external fun setBold()

    external fun setBgColor(rgb: Int)

    external fun setFontColor(rgb: Int)

    external fun setFontSize(fontSize: Double)

    external fun setNumFormat(numFormat: String)
}
