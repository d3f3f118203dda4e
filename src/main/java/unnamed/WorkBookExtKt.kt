/*
 * Builds the workbook's default CellFormat by calling createFormat with fixed arguments.
 */
package unnamed

import com.ixterio.android.libxlsxwriter.CellFormat
import com.ixterio.android.libxlsxwriter.WorkBook

fun WorkBook.createDefaultFormat(): CellFormat {
    return createFormat(true, 0xe6e6e6)
}
