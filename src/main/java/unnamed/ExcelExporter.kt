/*
 * Contract for writing a data set into a libxlsxwriter WorkBook; it may throw JSONException.
 */
package unnamed

import com.ixterio.android.libxlsxwriter.WorkBook
import org.json.JSONException

interface ExcelExporter {

    /**
     * 数据导出到工作簿
     * @param workBook 工作簿
     */
    @Throws(JSONException::class)
    fun exportToExcel(workBook: WorkBook, needClearTitle: Boolean = true)
}
