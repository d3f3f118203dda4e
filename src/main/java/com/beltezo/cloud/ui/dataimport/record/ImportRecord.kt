/*
 * Defines the closed set of rows an import-record list can show: transaction rows (normal or
 * transfer), message rows (success, failure or other) and date separator rows. Because every level
 * is sealed, a `when` over ImportRecord can cover all cases without an else branch.
 */
package com.beltezo.cloud.ui.dataimport.record

/**
 * 导入的交易实体
 */
sealed class ImportRecord {

    /**
     * Each subclass overrides these open properties and passes the same values up, so code holding
     * only a TransactionRecord reads identical id, time, price and remark.
     */
    sealed class TransactionRecord(
        open val id: String,
        open val time: String,
        open val price: String,
        open val remark: String,
    ) : ImportRecord() {
        data class Normal(
            override val id: String,
            val title: String,
            override val time: String,
            override val price: String,
            override val remark: String,
        ) : TransactionRecord(id, time, price, remark)

        /**
         * Differs from Normal only by carrying both account names in place of a title.
         */
        data class Transfer(
            override val id: String,
            val fromAccount: String,
            val toAccount: String,
            override val time: String,
            override val price: String,
            override val remark: String,
        ) : TransactionRecord(id, time, price, remark)
    }

    sealed class MessageRecord(
        open val id: String,
        open val remark: String,
    ) : ImportRecord() {

        /**
         * Carries a count that the Failure and Another variants lack.
         */
        data class Success(
            override val id: String,
            val count: Int,
            override val remark: String,
        ) : MessageRecord(id, remark)

        data class Failure(
            override val id: String,
            override val remark: String,
            val downLoadUrl: String?,
        ) : MessageRecord(id, remark)

        data class Another(
            override val id: String,
            val tips: String,
            override val remark: String,
        ) : MessageRecord(id, remark)
    }

    /**
     * 日期栏
     */
    data class Separator(val day: Int, val year: Int, val month: Int) : ImportRecord()
}
