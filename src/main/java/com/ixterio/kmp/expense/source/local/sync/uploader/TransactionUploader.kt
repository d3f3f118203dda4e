package com.ixterio.kmp.expense.source.local.sync.uploader

import app.cash.sqldelight.async.coroutines.awaitAsList
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.api.YunTransApi.TransBody
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.helper.ImageUploadHelper
import com.beltezo.cloud.manager.TransCacheManager
import com.ixterio.kmp.config.business.currentBookId
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.db.trans.QueryAllModified
import com.ixterio.kmp.expense.source.local.database.database
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import unnamed.ErrorMessage
import unnamed.IdWrapper

/**
 * Stand-in: sends the current book's local changes (rows with a modifiedType and no error) to the
 * server through the app's transaction API, as the cached-transaction upload does. A created row
 * is added (by its trade type) and then removed locally - the next pull brings it back under its
 * server id; an updated row is edited and a deleted row deleted on the server, then their mark is
 * cleared (a deleted row is removed). A row the server refuses keeps its mark and gets the error
 * message (the failed-transaction list shows it); the rest go on. A network error ends the run and
 * marks nothing.
 */
class TransactionUploader(private val user: String?) {

    companion object {
        private const val TAG = "EX-TransUploader"
    }

    private val api by lazy { YunTransApi.getApi() }
    private val imageUploadHelper = ImageUploadHelper()

    suspend fun upload() {
        val bookId = currentBookId()
        val queries = database().transactionQueries
        val pending = queries.queryAllModified(bookId).awaitAsList().filter { it.errorMsg.isNullOrEmpty() }
        TLog.i(TAG, "[$bookId] upload ${pending.size} local changes, user=$user")
        for (row in pending) {
            val error = runCatching {
                when (row.type) {
                    DBTransModifiedType.CREATE -> {
                        add(bookId, TransCacheManager.buildActionToken(bookId), row.tradeType, row.toTransBody(bookId))
                        queries.delete(bookId, row.transactionId)
                    }
                    DBTransModifiedType.UPDATE -> {
                        val response = api.editTrans(row.transactionId, row.toTransBody(bookId))
                        if (!response.isSuccessful) throw IllegalStateException("edit failed: ${response.code()}")
                        queries.updateTransactionStatus(null, null, bookId, row.transactionId)
                    }
                    DBTransModifiedType.DELETE -> {
                        val response = api.delete(hashMapOf("ids" to setOf(row.transactionId)))
                        if (!response.isSuccessful) throw IllegalStateException("delete failed: ${response.code()}")
                        queries.delete(bookId, row.transactionId)
                    }
                }
            }.exceptionOrNull() ?: continue
            TLog.e(TAG, "[$bookId] upload ${row.type} ${row.transactionId} failed", error)
            // A network error stops the run and marks nothing; the rows go up in the next run.
            if (ErrorMessage.isNetworkError(error)) break
            queries.updateErrorMsg(ErrorMessage.getMessage(error) ?: "流水上传失败", bookId, row.transactionId)
        }
    }

    /**
     * The account of a one-account row is the side its trade type books (from for payouts, to for
     * income). A picture still on the device is uploaded first (as the cached-transaction upload
     * does); one that failed to upload is left out.
     */
    private suspend fun QueryAllModified.toTransBody(bookId: String): TransBody {
        val isTransfer = tradeType == DBTradeType.TRANSFER
        val fromSide = tradeType in DBTradeType.rateOnly()
        return TransBody(
            tradeType = tradeType.code,
            transTime = transTime,
            amount = (if (fromSide) fromAmount else toAmount).doubleValue(false),
            fromAmount = fromAmount.doubleValue(false),
            toAmount = toAmount.doubleValue(false),
            account = if (isTransfer) null else (if (fromSide) fromAccountId ?: toAccountId else toAccountId ?: fromAccountId).idWrapper(),
            toAccount = if (isTransfer) toAccountId.idWrapper() else null,
            fromAccount = if (isTransfer) fromAccountId.idWrapper() else null,
            lender = lenderId.idWrapper(),
            category = categoryId.idWrapper(),
            member = memberId.idWrapper(),
            merchant = merchantId.idWrapper(),
            project = projectId.idWrapper(),
            imageList = transPics?.mapIndexed { index, image ->
                if (image.isRemoteImage) Image(image.id, image.url, image.thumbImageUrl)
                else imageUploadHelper.uploadImage(bookId, index, image.url)
            }?.filter { !it.isEmpty() },
            memo = remark,
            transGroupId = extra?.transGroupId?.ifEmpty { null },
            debtTransIdList = extra?.debtTransIdList,
        )
    }

    private fun String?.idWrapper(): IdWrapper? = this?.takeIf { it.isNotEmpty() }?.let { IdWrapper(it) }

    private suspend fun add(bookId: String, token: String, tradeType: DBTradeType, body: TransBody) = when (tradeType) {
        DBTradeType.INCOME -> api.addIncome(bookId, token, body)
        DBTradeType.TRANSFER -> api.addTransfer(bookId, token, body)
        DBTradeType.BALANCE -> api.addBalance(bookId, token, body)
        DBTradeType.LOAN -> api.addLoan(bookId, token, body)
        DBTradeType.BORROW -> api.addBorrow(bookId, token, body)
        DBTradeType.DEBT_COLLECTION -> api.addCollection(bookId, token, body)
        DBTradeType.DEBT_REPAYMENT -> api.addRepayment(bookId, token, body)
        DBTradeType.PAYMENT -> api.addPayment(bookId, token, body)
        DBTradeType.REIMBURSEMENT -> api.addReimbursement(bookId, token, body)
        DBTradeType.BAD_LOAN -> api.addBadLoan(bookId, token, body)
        DBTradeType.DEBT_RELIEF -> api.addDebtRelief(bookId, token, body)
        DBTradeType.REFUND -> api.addRefund(bookId, token, body)
        else -> api.addPayout(bookId, token, body)
    }
}
