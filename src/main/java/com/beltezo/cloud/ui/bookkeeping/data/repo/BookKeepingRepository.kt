/*
 * Turns the bookkeeping screen's current picker selections and entered values into a transaction
 * for one trade type, either as a local `Transaction` model or as a `TransBody` request payload.
 * Both methods follow the same path: read the five picker values once, fill fields in a `when` on
 * the trade type, then run a loan-settlement pass, then attach photos, group id and debt ids.
 * `buildTransaction` does no checks and stores photo strings directly as images.
 * `generateTransBody` validates as it goes, returns an error message instead of a body on the
 * first failed check, and suspends while it uploads photos.
 */
package com.beltezo.cloud.ui.bookkeeping.data.repo

import com.beltezo.cloud.api.YunTransApi.TransBody
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.bookkeeping.data.domain.UploadImageUseCase
import kotlinx.coroutines.coroutineScope
import unnamed.AppContextHolder
import unnamed.BookKeepingGlobalData
import unnamed.IdWrapper
import unnamed.NetworkUtils
import com.beltezo.cloud.ui.bookkeeping.data.BookKeepingData as PickerLiveDataGroup
import unnamed.getSuccessData
import unnamed.parseDoubleOrZero

object BookKeepingRepository {

    /**
     * 从 BookKeepingData 和 BookKeepingTransData 构建 Transaction 对象。
     */
    fun buildTransaction(
        transId: String,
        transTime: Long,
        amount: Double,
        tradeTypeStr: String,
        bookKeepingData: PickerLiveDataGroup,
        bookKeepingTransData: BookKeepingGlobalData,
        tagTriple: Triple<Tag?, Tag?, Tag?>,
        memo: String?,
        transGroupId: String?,
        debtTransIdList: List<String>?,
        createTime: Long
    ): Transaction {
        // The triple's order matters: first goes to member, second to merchant, third to project.
        val (tag1, tag2, tag3) = tagTriple
        val transaction = Transaction(
            id = transId,
            memo = memo,
            tradeType = tradeTypeStr,
            transAmount = amount,
            project = tag3,
            merchant = tag2,
            member = tag1,
            transTime = transTime,
            createdTime = createTime
        )

        // Each picker value is read once here, so changes made to the pickers after this point are
        // not reflected in the result.
        val cat = bookKeepingData.getCategory().value
        val acc = bookKeepingData.getAccount().value
        val fromAcc = bookKeepingData.getFromAccount().value
        val toAcc = bookKeepingData.getToAccount().value
        val lender = bookKeepingData.getLender().value

        // Only one branch runs, and a trade type matching none of them keeps only the fields set
        // in the constructor.
        when {
            tradeTypeStr == TradeType.PAYOUT.value ||
            tradeTypeStr == TradeType.INCOME.value ||
            tradeTypeStr == TradeType.REFUND.value -> {
                // The account is assigned even when null. The category is set only when its id is
                // non-empty, so a category with an empty id leaves the field unset.
                transaction.account = acc
                if (cat != null && cat.id.isNotEmpty()) {
                    transaction.category = cat
                }
            }
            tradeTypeStr == TradeType.TRANSFER.value -> {
                if (fromAcc != null) {
                    transaction.fromAccount = fromAcc
                }
                if (toAcc != null) {
                    transaction.toAccount = toAcc
                }
                // The from side uses the passed amount, while the to side is parsed from the
                // separately entered text, so the two sides of a transfer can differ.
                transaction.fromAmount = amount
                transaction.toAmount = bookKeepingTransData.toAmountValue.parseDoubleOrZero()
            }
            tradeTypeStr == TradeType.BALANCE.value -> {
                if (acc != null) {
                    transaction.account = acc
                }
                // A balance entry replaces the passed amount with the entered balance and clears
                // all three tags.
                transaction.transAmount = bookKeepingTransData.balanceAmountValue.parseDoubleOrZero()
                transaction.member = null
                transaction.merchant = null
                transaction.project = null
            }
            tradeTypeStr == TradeType.BAD_LOAN.value || tradeTypeStr == TradeType.DEBT_RELIEF.value -> {
                if (cat != null && cat.id.isNotEmpty()) {
                    transaction.category = cat
                }
            }
        }

        // 借贷类
        if (TradeType.isLoanSettlement(tradeTypeStr)) {
            // This runs after the `when`, so for loan-settlement types it overwrites the account
            // (possibly with null) and both amounts set above.
            transaction.account = acc
            transaction.lender = lender
            transaction.fromAmount = amount
            transaction.toAmount = bookKeepingTransData.toAmountValue.parseDoubleOrZero()
        }

        // 图片
        val imgList = bookKeepingTransData.transPhotoList.value
        // A null or empty list leaves `transPicList` as constructed.
        if (!imgList.isNullOrEmpty()) {
            transaction.transPicList = imgList.map { Image(_url = it) }
        }

        // A null group id or debt list keeps the existing value rather than clearing it.
        transGroupId?.let { transaction.transGroupId = it }
        debtTransIdList?.let { transaction.debtTransIdList = it }
        return transaction
    }

    /**
     * 构建 TransBody。
     * 校验失败时 first 为 null，second 为提示信息。
     */
    suspend fun generateTransBody(
        transId: String,
        transTime: Long,
        amount: Double,
        tradeTypeStr: String,
        bookKeepingData: PickerLiveDataGroup,
        bookKeepingTransData: BookKeepingGlobalData,
        tagTriple: Triple<Tag?, Tag?, Tag?>,
        transGroupId: String?,
        debtTransIdList: List<String>?,
        memo: String?
    ): Pair<TransBody?, String?> {   // first=body, second=errorMsg

        val (tag1, tag2, tag3) = tagTriple
        // Tags are sent only as id wrappers, and a null tag is sent as null.
        val body = TransBody(
            tradeType = tradeTypeStr,
            transTime = transTime,
            amount = amount,
            member = tag1?.let { IdWrapper(it.id) },
            merchant = tag2?.let { IdWrapper(it.id) },
            project = tag3?.let { IdWrapper(it.id) },
            memo = memo
        )

        val cat = bookKeepingData.getCategory().value
        val acc = bookKeepingData.getAccount().value
        val fromAcc = bookKeepingData.getFromAccount().value
        val toAcc = bookKeepingData.getToAccount().value
        val lender = bookKeepingData.getLender().value

        when {
            tradeTypeStr == TradeType.PAYOUT.value ||
            tradeTypeStr == TradeType.INCOME.value ||
            tradeTypeStr == TradeType.REFUND.value -> {
                // The first failing check wins. With neither a category nor an account chosen, the
                // category message is returned.
                if (cat == null) return Pair(null, "空分类不能入账，请选择分类")
                if (acc == null) return Pair(null, "空账户不能入账，请选择账户")
                if (acc.id.isNotEmpty()) {
                    body.account = IdWrapper(acc.id)
                }
                if (cat.id.isNotEmpty()) {
                    body.category = IdWrapper(cat.id)
                }
            }
            tradeTypeStr == TradeType.TRANSFER.value -> {
                // Two unselected accounts compare equal (null == null), so an empty transfer also
                // reports "same account", as does picking one account twice.
                if (fromAcc?.id == toAcc?.id) return Pair(null, "转出账户和转入账户不能相同")
                if (fromAcc != null && fromAcc.id.isNotEmpty()) {
                    body.fromAccount = IdWrapper(fromAcc.id)
                }
                if (toAcc != null && toAcc.id.isNotEmpty()) {
                    body.toAccount = IdWrapper(toAcc.id)
                }
                body.fromAmount = amount
                body.toAmount = bookKeepingTransData.toAmountValue.parseDoubleOrZero()
            }
            tradeTypeStr == TradeType.BALANCE.value -> {
                if (acc == null) return Pair(null, "空账户不能入账，请选择账户")
                if (acc.id.isNotEmpty()) {
                    body.account = IdWrapper(acc.id)
                }
                // This overwrites the amount given to the constructor.
                body.amount = bookKeepingTransData.balanceAmountValue.parseDoubleOrZero()
                body.member = null
                body.merchant = null
                body.project = null
            }
            tradeTypeStr == TradeType.BAD_LOAN.value || tradeTypeStr == TradeType.DEBT_RELIEF.value -> {
                if (cat != null && cat.id.isNotEmpty()) {
                    body.category = IdWrapper(cat.id)
                }
            }
        }

        // 借贷
        if (TradeType.isLoanSettlement(tradeTypeStr)) {
            // An account is required for every loan-settlement type except bad loan and debt
            // relief.
            if (acc == null && !TradeType.isBadLoanOrDebtRelief(tradeTypeStr))
                return Pair(null, "空账户不能入账，请选择账户")
            if (lender == null) return Pair(null, "请选择借贷人")
            // `?.isEmpty() == true` fails only when a bound account exists with an empty id. A
            // null `debtAccount` yields null, which is not true, so it passes.
            if (TradeType.isCollectionOrPayment(tradeTypeStr) && lender.debtAccount?.id?.isEmpty() == true)
                return Pair(null, "当前借贷人未绑定债权账户")
            if (TradeType.isBorrowRelated(tradeTypeStr) && lender.liabilityAccount?.id?.isEmpty() == true)
                return Pair(null, "当前借贷人未绑定负债账户")

            // Bad loan and debt relief never send an account, even if one is picked.
            if (!TradeType.isBadLoanOrDebtRelief(tradeTypeStr)) {
                if (acc != null && acc.id.isNotEmpty()) {
                    body.account = IdWrapper(acc.id)
                }
            }
            if (lender.id.isNotEmpty()) {
                body.lender = IdWrapper(lender.id)
            }
            body.fromAmount = amount
            body.toAmount = bookKeepingTransData.toAmountValue.parseDoubleOrZero()
        }

        // 上传图片
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && transId.isNotEmpty()) {
            coroutineScope {
                // `return@coroutineScope` leaves only this block. A null photo list sends an
                // explicit empty list and skips the upload.
                val photos = bookKeepingTransData.transPhotoList.value ?: run {
                    body.imageList = emptyList()
                    return@coroutineScope
                }
                val uploadUseCase = UploadImageUseCase(bookKeepingTransData.photoCompressSize)
                // Null entries are dropped before upload. If the upload does not succeed,
                // `getSuccessData` yields null and the body still goes out with an empty image
                // list rather than failing.
                val uiState = uploadUseCase(photos.filterNotNull())
                body.imageList = uiState.getSuccessData() ?: emptyList()
            }
        }

        transGroupId?.let { body.transGroupId = it }
        debtTransIdList?.let { body.debtTransIdList = it }
        // A null message in second marks success.
        return Pair(body, null)
    }
}
