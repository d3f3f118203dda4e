package com.beltezo.cloud.manager

import android.os.Bundle
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.api.YunTransApi.TransBody
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.helper.ImageUploadHelper
import com.beltezo.cloud.repo.CachedTransRepository.CachedTransBody
import com.beltezo.cloud.repo.PendingTransHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.IdWrapper
import unnamed.LogHelper

/**
 * 上传记一笔缓存中的流水：逐条上传，成功的从缓存删除，失败的标记状态 4 并记下错误信息。
 */
class CacheTransUploadHelper {

    private val transApi by lazy { YunTransApi.getApi() }
    private val imageUploadHelper = ImageUploadHelper()

    suspend fun uploadCachedTrans(bookId: String?) {
        if (bookId.isNullOrEmpty() || TransCacheManager.isUploadRunning()) return
        TransCacheManager.markUploadRunning()
        val bundle = Bundle().apply { putString("bookId", bookId) }
        EventBus.post("trans_upload_start", bundle)
        var failed = false
        try {
            withContext(Dispatchers.IO) {
                for (body in TransCacheManager.getCachedTrans(bookId)) {
                    // A network error stops the run; the rest stay cached for the next upload.
                    val error = upload(bookId, body) ?: continue
                    failed = true
                    if (ErrorMessage.isNetworkError(error)) break
                    body.status = 4
                    body.errorMsg = ErrorMessage.getMessage(error) ?: "流水上传失败"
                    body.listErrorMsg = body.errorMsg
                    TransCacheManager.updateCachedBody(bookId, body)
                }
            }
        } finally {
            if (failed) TransCacheManager.markUploadFailed() else TransCacheManager.markUploadDone()
            EventBus.post("trans_upload_finish", bundle)
        }
    }

    /** Returns null when the body was saved on the server (and left the cache), else the error. */
    private suspend fun upload(bookId: String, body: CachedTransBody): Throwable? {
        return try {
            val trans = body.transaction
            val transBody = toTransBody(trans)
            transBody.imageList = trans.transPicList?.mapIndexed { index, image ->
                imageUploadHelper.uploadImage(bookId, index, image.getUrl(), body.photoCompressSize, body.actionToken)
            }?.filter { !it.isEmpty() }
            add(bookId, body.actionToken, trans.tradeType, transBody)
            TransCacheManager.deleteCachedTrans(bookId, body.saveTime)
            if (PendingTransHolder.pending?.saveTime == body.saveTime) PendingTransHolder.clearPending()
            null
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LogHelper.logException("记一笔缓存", "suicloud", "CacheTransUploadHelper", "上传缓存流水失败", e)
            e
        }
    }

    private fun toTransBody(trans: Transaction): TransBody = TransBody(
        tradeType = trans.tradeType,
        transTime = trans.transTime,
        amount = trans.transAmount,
        fromAmount = trans.fromAmount,
        toAmount = trans.toAmount,
        account = trans.account.idWrapper(),
        toAccount = trans.toAccount.idWrapper(),
        fromAccount = trans.fromAccount.idWrapper(),
        lender = trans.lender.idWrapper(),
        category = trans._category.idWrapper(),
        member = trans.member.idWrapper(),
        merchant = trans.merchant.idWrapper(),
        project = trans.project.idWrapper(),
        memo = trans.memo,
        transGroupId = trans.transGroupId?.ifEmpty { null },
        debtTransIdList = trans.debtTransIdList
    )

    private fun Tag?.idWrapper(): IdWrapper? = this?.id?.takeIf { it.isNotEmpty() }?.let { IdWrapper(it) }

    private suspend fun add(bookId: String, token: String, tradeType: String, body: TransBody) = when (tradeType) {
        TradeType.INCOME.value -> transApi.addIncome(bookId, token, body)
        TradeType.TRANSFER.value -> transApi.addTransfer(bookId, token, body)
        TradeType.BALANCE.value -> transApi.addBalance(bookId, token, body)
        TradeType.LOAN.value -> transApi.addLoan(bookId, token, body)
        TradeType.BORROW.value -> transApi.addBorrow(bookId, token, body)
        TradeType.DEBT_COLLECTION.value -> transApi.addCollection(bookId, token, body)
        TradeType.DEBT_REPAYMENT.value -> transApi.addRepayment(bookId, token, body)
        TradeType.PAYMENT.value -> transApi.addPayment(bookId, token, body)
        TradeType.REIMBURSEMENT.value -> transApi.addReimbursement(bookId, token, body)
        TradeType.BAD_LOAN.value -> transApi.addBadLoan(bookId, token, body)
        TradeType.DEBT_RELIEF.value -> transApi.addDebtRelief(bookId, token, body)
        TradeType.REFUND.value -> transApi.addRefund(bookId, token, body)
        else -> transApi.addPayout(bookId, token, body)
    }
}
