/*
 * Turns the imported transaction records of a single import into dated rows for the detail screen.
 * setImportId supplies the id that createPagingSource passes to the paging source, so it has to
 * run before paging starts. toDatedItem maps each API record to its Calendar and to a Transfer or
 * Normal row, with the time formatted as hours and minutes.
 */
package com.beltezo.cloud.ui.dataimport.record.detail

import com.beltezo.cloud.api.DataImportApi
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.dataimport.record.ImportRecord
import com.beltezo.cloud.ui.dataimport.record.TransImportRecordVM
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TransImportRecordDetailVM :
    TransImportRecordVM<ImportRecord.TransactionRecord, DataImportApi.ImportTransRecord>() {

    /**
     * Read by createPagingSource, so reading it before setImportId throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var importId: String

    override fun createPagingSource(): TransImportRecordDetailPagingSource =
        TransImportRecordDetailPagingSource(importId)

    fun setImportId(importId: String) {
        this.importId = importId
    }

    override fun toDatedItem(item: DataImportApi.ImportTransRecord): Pair<Calendar, ImportRecord.TransactionRecord> {
        // accountTime is parsed as epoch milliseconds, and a non-numeric value throws
        // NumberFormatException.
        val time = item.accountTime.toLong()
        val ndt = Calendar.getInstance().also {
            it.timeInMillis = time
        }
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

        return ndt to when (item.businessType) {
            // Transfers show both account names, blank when null, and the remark names only the
            // source account.
            TradeType.TRANSFER.title -> {
                ImportRecord.TransactionRecord.Transfer(
                    item.transactionId,
                    item.fromAccountName ?: "",
                    item.toAccountName ?: "",
                    sdf.format(ndt.time),
                    item.amount,
                    buildString {
                        item.fromAccountName?.let { append("账户：$it；") }
                        item.remark?.takeIf { it.isNotEmpty() }?.let { append("备注：$it；") }
                    }
                )
            }
            else -> {
                ImportRecord.TransactionRecord.Normal(
                    item.transactionId,
                    item.childCategoryName,
                    sdf.format(ndt.time),
                    run {
                        // Payouts get a minus sign and every other type gets a plus, so an amount
                        // printing as 20 becomes "-20" or "+20".
                        val symbol = if (item.businessType == TradeType.PAYOUT.title) {
                            "-"
                        } else
                            "+"

                        symbol + item.amount
                    },
                    buildString {
                        // For a payout the remark names the account the money left, and otherwise
                        // the account it went to; an empty remark text is skipped.
                        if (item.businessType == TradeType.PAYOUT.title) {
                            item.fromAccountName?.let { append("账户：$it；") }
                        } else {
                            item.toAccountName?.let { append("账户：$it；") }
                        }

                        item.remark?.takeIf { it.isNotEmpty() }?.let { append("备注：$it；") }
                    }
                )
            }
        }
    }
}
