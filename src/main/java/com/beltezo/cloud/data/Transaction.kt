/*
 * Transaction holds one bookkeeping record as Gson builds it from the JSON keys in
 * @SerializedName, and moves it between Android components through a hand-written Parcelable pair.
 * writeToParcel and CREATOR.createFromParcel must walk the constructor fields in exactly the same
 * order, because Parcel stores no field names. getPrimaryAmounts picks the account, amount and
 * exchange amount that represent the record according to tradeType. formatAmount,
 * formatConvertedAmount, hasCurrencyCode and isCurrencyDifferent all build on that choice together
 * with CurrencyRateCache. The category property replaces the stored _category with a built label
 * for balance, liability, creditor, transfer and loan-like trade types.
 */
package com.beltezo.cloud.data

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.trans.R
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.CurrencyRateCache
import unnamed.MoneyFormatUtil

/**
 * Mutable fields such as tradeType and the account references feed the derived getters on every
 * call, so changing them changes category, summaries and formatted amounts. Because this is a data
 * class, equals and hashCode still compare every constructor property, including the nested
 * transactions, even though toString is overridden.
 */
data class Transaction constructor(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("remark")
    var memo: String? = "",
    @SerializedName("business_type")
    var tradeType: String = TradeType.PAYOUT.value,
    @SerializedName("amount")
    var transAmount: Double = 0.0,
    @SerializedName("to_amount")
    var toAmount: Double = 0.0,
    @SerializedName("from_amount")
    var fromAmount: Double = 0.0,
    @SerializedName("exchange_amount")
    val exchangeAmount: Double? = null,
    @SerializedName("to_exchange_amount")
    val toExchangeAmount: Double? = null,
    @SerializedName("from_exchange_amount")
    val fromExchangeAmount: Double? = null,
    @SerializedName("category")
    var _category: Category? = null,
    @SerializedName("account")
    var account: Account? = null,
    @SerializedName("to_account")
    var toAccount: Account? = null,
    @SerializedName("from_account")
    var fromAccount: Account? = null,
    @SerializedName("project")
    var project: Tag? = null,
    @SerializedName("merchant")
    var merchant: Tag? = null,
    @SerializedName("member")
    var member: Tag? = null,
    @SerializedName("lender")
    var lender: Lender? = null,
    @SerializedName("origin_transaction")
    val originTransaction: Transaction? = null,
    @SerializedName("target_transaction")
    val targetTransaction: Transaction? = null,
    @SerializedName("images")
    var transPicList: List<Image>? = null,
    @SerializedName("transaction_time")
    var transTime: Long = 0,
    @SerializedName("transaction_group_id")
    var transGroupId: String? = "",
    @SerializedName("debt_transaction_ids")
    var debtTransIdList: List<String>? = null,
    @SerializedName("created_time")
    val createdTime: Long = 0,
    @SerializedName("updated_time")
    val updatedTime: Long = 0,
    @SerializedName("creator")
    val creator: Member? = null,
    @SerializedName("modifier")
    val modifier: Member? = null,
    @SerializedName("closing_account")
    val sealingAccount: SealingAccount? = null,
    @SerializedName("trans_end_balance")
    val transBalance: TransBalance? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Transaction> = object : Parcelable.Creator<Transaction> {
            override fun createFromParcel(parcel: Parcel): Transaction {
                // Arguments are read positionally in constructor order, mirroring writeToParcel.
                // The `!!` on id and tradeType assumes the writer never wrote null for those
                // non-null properties. Each `readInt() == 0` consumes the presence flag the writer
                // put before a nullable value.
                return Transaction(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    parcel.readParcelable(Transaction::class.java.classLoader),
                    if (parcel.readInt() == 0) null else createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else mutableListOf<Image>().apply {
                        // The range bound is evaluated once, so the count is read a single time
                        // before the loop. For example, flag 1, count 2, then two Image bodies
                        // yields a two-element list.
                        for (index in 0 until parcel.readInt()) {
                            add(Image.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readLong(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Member>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<Member>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else SealingAccount.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else TransBalance.CREATOR.createFromParcel(
                        parcel
                    )
                )

            }

            // newArray only allocates a null-filled array of the requested size, as the Parcelable
            // contract requires.
            override fun newArray(size: Int): Array<Transaction?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Each of account, member, merchant and project is appended with a " · " separator, in that
    // fixed order, only when it is present and has a non-empty name. The time always follows last.
    // For example, account "Cash" plus project "Trip" at 14:05 gives "Cash · Trip · 14:05".
    fun buildSummary(): String {
        val summary = StringBuilder()
        account?.let { if (it.name.isNotEmpty()) summary.append(it.name).append(" · ") }
        member?.let { if (it.name.isNotEmpty()) summary.append(it.name).append(" · ") }
        merchant?.let { if (it.name.isNotEmpty()) summary.append(it.name).append(" · ") }
        project?.let { if (it.name.isNotEmpty()) summary.append(it.name).append(" · ") }
        // transTime is treated as epoch milliseconds, and only the hour and minute are shown,
        // formatted in the device's default time zone.
        summary.append(SimpleDateFormat("HH:mm").format(Date(transTime)))
        return summary.toString()
    }

    // For the special trade types, the getter builds a new Category on every read and never
    // consults _category. Assigning through the setter therefore has no visible effect for those
    // types until tradeType changes.
    var category: Category
        get() = if (tradeType == TradeType.BALANCE.value) {
            Category().apply {
                name = "余额变更"
                icon = Image(_url = "")
                iconResId = R.drawable.liu_shui_yuebiangeng_v12
            }
        } else if (tradeType == TradeType.BALANCE_CHANGED.value) {
            Category().apply {
                name = "余额变更"
                icon = Image(_url = "")
                iconResId = com.beltezo.cloud.R.drawable.default_icon_trans_balance
            }
        } else if (tradeType == TradeType.LIABILITY_CHANGED.value || tradeType == "Liabilities_Changed") {
            Category().apply {
                name = "负债变更"
                icon = Image(_url = "")
                iconResId = com.beltezo.cloud.R.drawable.default_icon_trans_balance
            }
        } else if (tradeType == TradeType.CREDITOR_CHANGED.value) {
            Category().apply {
                name = "债权变更"
                icon = Image(_url = "")
                iconResId = com.beltezo.cloud.R.drawable.default_icon_trans_balance
            }
        } else if (tradeType == TradeType.TRANSFER.value) {
            Category().apply {
                // The label is built from the two account names. For example, fromAccount "Cash"
                // and toAccount "Bank" give "Cash -> Bank".
                name = "${fromAccount?.name} -> ${toAccount?.name}"
                icon = Image(_url = "")
                iconResId = com.beltezo.cloud.R.drawable.default_icon_trans_transfer
            }
        } else if (tradeType == TradeType.BORROW.value
            || tradeType == TradeType.LOAN.value
            || tradeType == TradeType.PAYMENT.value
            || tradeType == TradeType.DEBT_COLLECTION.value
            || tradeType == TradeType.DEBT_REPAYMENT.value
            || tradeType == TradeType.REIMBURSEMENT.value
        ) {
            Category().apply {
                name = "${fromAccount?.name} -> ${toAccount?.name}"
                icon = Image(_url = "")
                iconResId =
                    com.beltezo.cloud.R.drawable.default_icon_trans_loan_payment_reimbursement
            }
        } else {
            // BAD_LOAN and every ordinary type reach this branch, which returns the stored
            // category or an empty default Category when none is set.
            _category ?: Category()
        }
        set(value) {
            _category = value
        }

    // The result is empty, not null, when there are no images.
    fun getImageUrls(): List<String> {
        return transPicList?.map { it.url } ?: emptyList()
    }

    // Transfer and loan-like types, BAD_LOAN included, report the from side. All other types
    // report account, transAmount and exchangeAmount. The third element is the exchange amount,
    // which may be null.
    fun getPrimaryAmounts(): Triple<Account?, Double, Double?> {
        return if (tradeType == TradeType.TRANSFER.value
            || tradeType == TradeType.BORROW.value
            || tradeType == TradeType.LOAN.value
            || tradeType == TradeType.PAYMENT.value
            || tradeType == TradeType.DEBT_COLLECTION.value
            || tradeType == TradeType.DEBT_REPAYMENT.value
            || tradeType == TradeType.REIMBURSEMENT.value
            || tradeType == TradeType.BAD_LOAN.value
        ) {
            Triple(
                fromAccount,
                fromAmount,
                fromExchangeAmount
            )
        } else {
            Triple(
                account,
                transAmount,
                exchangeAmount
            )
        }
    }

    // Only the account and amount from getPrimaryAmounts are used here; the exchange amount is
    // ignored.
    fun formatAmount(
        currentCurrencyCode: String? = null,
        isAcrossBook: Boolean = false
    ): String {
        // 获取主要账户和金额
        val (primaryAccount, amount, _) = getPrimaryAmounts()

        // 获取货币代码
        val currencyCode = primaryAccount?.currencyInfo?.currencyCode

        // 格式化金额
        val formattedAmount = MoneyFormatUtil.formatMoney(amount)

        // 根据是否跨账本确定是否显示货币代码
        val showCurrencyCode = if (isAcrossBook) {
            // In the cross-book case, the currency code is shown only when a current code is given
            // and it differs from the account's code. A null current code always gives the bare
            // amount.
            this.isCurrencyDifferent(currentCurrencyCode)
        } else {
            this.hasCurrencyCode()
        }

        // For example, a USD account shown in the same book, where USD is not the base currency,
        // gives "USD " followed by the formatted amount.
        return if (showCurrencyCode) {
            "$currencyCode $formattedAmount"
        } else {
            formattedAmount
        }
    }

    // Formats the exchange amount from getPrimaryAmounts, using 0.0 when it is null. Visibility
    // follows the same rules as formatAmount, but the label uses CurrencyRateCache.currencyCode
    // rather than the account's currency. The result is an empty string when the converted amount
    // is hidden.
    fun formatConvertedAmount(
        currentCurrencyCode: String? = null,
        isAcrossBook: Boolean = false
    ): String {
        // 获取转换后的金额
        val (_, _, toAmount) = getPrimaryAmounts()

        // 格式化金额
        val amount = MoneyFormatUtil.formatMoney(toAmount ?: 0.0)

        // 根据是否跨账本确定是否显示折算金额
        val showCurrencyCode = if (isAcrossBook) {
            isCurrencyDifferent(currentCurrencyCode)
        } else {
            hasCurrencyCode()
        }

        return if (showCurrencyCode) {
            "折算 ${CurrencyRateCache.currencyCode} $amount"
        } else {
            ""
        }
    }

    // Either account being null always makes this condition true. Past this check both accounts
    // are non-null and their names are non-empty.
    fun getFromToNames(): Pair<String, String>? {
        // 缺少任一账户或账户名称时不返回名称对
        if (fromAccount?.name?.isEmpty() != false || toAccount?.name?.isEmpty() != false) {
            return null
        }

        // 根据交易类型返回格式化的名称对
        return when (tradeType) {
            // BAD_LOAN is absent from this list, so it yields null here even though
            // getPrimaryAmounts treats it as a from-side type.
            TradeType.TRANSFER.value,
            TradeType.BORROW.value,
            TradeType.LOAN.value,
            TradeType.PAYMENT.value,
            TradeType.DEBT_COLLECTION.value,
            TradeType.DEBT_REPAYMENT.value,
            TradeType.REIMBURSEMENT.value -> {
                Pair(fromAccount!!.name, toAccount!!.name)
            }

            else -> null
        }
    }

    // Mirrors getImageUrls but collects each image's id, so both lists share the order of
    // transPicList.
    fun getImageIds(): List<String> {
        return transPicList?.map { it.getId() } ?: emptyList()
    }

    // The code is looked up on the account chosen by getPrimaryAmounts. A missing account or
    // currency is passed on as an empty string rather than null.
    fun hasCurrencyCode(): Boolean {
        val currencyCode = getPrimaryAmounts().first?.currencyInfo?.currencyCode ?: ""
        return !CurrencyRateCache.isBaseCurrency(currencyCode)
    }

    // A non-null current code is compared with the account's code. When the account or its
    // currency is missing, that code is null, so any non-null current code counts as different.
    fun isCurrencyDifferent(currentCurrencyCode: String?): Boolean {
        if (currentCurrencyCode == null) return false
        val accountCurrencyCode = getPrimaryAmounts().first?.currencyInfo?.currencyCode
        return currentCurrencyCode != accountCurrencyCode
    }

    // Only the three *_CHANGED enum values are excluded, so BALANCE and the literal
    // "Liabilities_Changed" count as normal.
    fun isNormalTrade(): Boolean {
        return !(tradeType == TradeType.BALANCE_CHANGED.value
                || tradeType == TradeType.LIABILITY_CHANGED.value
                || tradeType == TradeType.CREDITOR_CHANGED.value)
    }

    // Lists identity, type and the linked objects only; amounts, times and nested transactions are
    // left out.
    override fun toString(): String {
        return "Transaction(id='$id', name=$name, tradeType='$tradeType', _category=$_category" +
                ", account=$account, toAccount=$toAccount, fromAccount=$fromAccount, project=" +
                "$project, merchant=$merchant, member=$member)"
    }

    override fun describeContents(): Int = 0

    // Every write here must keep its position in step with the matching read in CREATOR.
    // Inserting, removing or reordering a field on one side alone shifts every later value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(memo)
        out.writeString(tradeType)
        out.writeDouble(transAmount)
        out.writeDouble(toAmount)
        out.writeDouble(fromAmount)
        // Nullable doubles are written as an int flag, 1 for present and 0 for absent, followed by
        // the value only when it is present.
        out.writeInt(if (exchangeAmount == null) 0 else 1)
        if (exchangeAmount != null) {
            out.writeDouble(exchangeAmount)
        }
        out.writeInt(if (toExchangeAmount == null) 0 else 1)
        if (toExchangeAmount != null) {
            out.writeDouble(toExchangeAmount)
        }
        out.writeInt(if (fromExchangeAmount == null) 0 else 1)
        if (fromExchangeAmount != null) {
            out.writeDouble(fromExchangeAmount)
        }
        // writeParcelable records null and the concrete class itself, so these eight fields need
        // no separate presence flag. They are read back with readParcelable.
        out.writeParcelable(_category, flags)
        out.writeParcelable(account, flags)
        out.writeParcelable(toAccount, flags)
        out.writeParcelable(fromAccount, flags)
        out.writeParcelable(project, flags)
        out.writeParcelable(merchant, flags)
        out.writeParcelable(member, flags)
        out.writeParcelable(lender, flags)
        // Nested transactions are written inline after a flag, without class information. The
        // reader rebuilds them by calling createFromParcel recursively.
        out.writeInt(if (originTransaction == null) 0 else 1)
        if (originTransaction != null) {
            originTransaction.writeToParcel(out, flags)
        }
        out.writeInt(if (targetTransaction == null) 0 else 1)
        if (targetTransaction != null) {
            targetTransaction.writeToParcel(out, flags)
        }
        // The list is written as a flag, then its size, then each image's body, matching the loop
        // in CREATOR that uses Image.CREATOR.
        out.writeInt(if (transPicList == null) 0 else 1)
        if (transPicList != null) {
            out.writeInt(transPicList!!.size)
            for (eachImage in transPicList!!) {
                eachImage.writeToParcel(out, flags)
            }
        }
        out.writeLong(transTime)
        out.writeString(transGroupId)
        // writeStringList also encodes a null list, and createStringArrayList on the reading side
        // returns null for it.
        out.writeStringList(debtTransIdList)
        out.writeLong(createdTime)
        out.writeLong(updatedTime)
        // creator and modifier are written through their own writeToParcel after a flag. CREATOR
        // reads them back with parcelableCreator<Member>().
        out.writeInt(if (creator == null) 0 else 1)
        if (creator != null) {
            creator.writeToParcel(out, flags)
        }
        out.writeInt(if (modifier == null) 0 else 1)
        if (modifier != null) {
            modifier.writeToParcel(out, flags)
        }
        out.writeInt(if (sealingAccount == null) 0 else 1)
        if (sealingAccount != null) {
            sealingAccount.writeToParcel(out, flags)
        }
        out.writeInt(if (transBalance == null) 0 else 1)
        if (transBalance != null) {
            transBalance.writeToParcel(out, flags)
        }
    }

}
