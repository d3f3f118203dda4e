/*
 * Maps import record summaries into dated message rows for the import history list, overriding
 * TransImportRecordVM's paging source and per-item conversion. Each item's status picks the row
 * kind. A finished import shows its record count, a parse failure carries its download URL, and
 * any other state shows the server remark or the import-failed text. The request time, the
 * operator nickname and the device number are folded into one shared remark string.
 */
package com.beltezo.cloud.ui.dataimport.record.list

import com.beltezo.cloud.api.DataImportApi
import com.beltezo.cloud.ui.dataimport.record.CloudImportRecordState
import com.beltezo.cloud.ui.dataimport.record.ImportRecord
import com.beltezo.cloud.ui.dataimport.record.TransImportRecordVM
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TransImportRecordListVM :
    TransImportRecordVM<ImportRecord.MessageRecord, DataImportApi.ImportDataInfo>() {

    override fun createPagingSource(): TransImportRecordListPagingSource =
        TransImportRecordListPagingSource()

    override fun toDatedItem(item: DataImportApi.ImportDataInfo): Pair<Calendar, ImportRecord.MessageRecord> {
        // A missing request time falls back to 0, the epoch, and in that case the remark below
        // leaves out the operation time.
        val time = item.requestTime?.toLong() ?: 0L
        val ndt = Calendar.getInstance().also {
            it.timeInMillis = time
        }
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

        // status must equal a CloudImportRecordState name exactly, or valueOf throws
        // IllegalArgumentException. A null status counts as IMPORT_FAILED.
        val state =
            item.status?.let { CloudImportRecordState.valueOf(it) }
                ?: CloudImportRecordState.IMPORT_FAILED

        val remark = buildString {
            if (item.requestTime != null) {
                append("操作时间：${sdf.format(ndt.time)}；")
            }
            // Operator and channel are appended only when present, so an item with none of the
            // three fields yields an empty remark.
            item.user?.nickname?.let { append("操作人：${it}；") }
            item.deviceNo?.let { append("操作渠道：${it}；") }
        }

        return ndt to when (state) {
            CloudImportRecordState.IMPORT_FINISHED -> {
                ImportRecord.MessageRecord.Success(
                    item.importId ?: "",
                    item.importRecordNum?.toInt() ?: 0,
                    remark
                )
            }

            CloudImportRecordState.PARSE_FAILED -> {
                ImportRecord.MessageRecord.Failure(
                    item.importId ?: "",
                    remark,
                    item.downloadUrl
                )
            }

            else -> {
                ImportRecord.MessageRecord.Another(
                    item.importId ?: "",
                    item.remark ?: CloudImportRecordState.IMPORT_FAILED.info,
                    remark
                )
            }
        }
    }
}
