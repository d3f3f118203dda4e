/*
 * Builds display-ready transaction rows from server JSON and formats their money and tag text for
 * lists. fromJson reads the raw object, lets CategoryInfo choose the title and icon, lets
 * formatMoney choose the amount and account, and keeps the raw JSON in source. The date fields are
 * mutable and fromJson leaves them at their defaults, so callers must fill them before getTag uses
 * them. The business type string, matched against CTradeType values, drives the title, the icon
 * and which amount is shown.
 */
package com.ixterio.cometengine.model

import androidx.annotation.DrawableRes
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.util.FormatUtil
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DateUtil

/**
 * One transaction row; every field has a default, so EMPTY and partial rows can be built with
 * named arguments alone.
 */
data class CulTransDetail constructor(
    val title: String = "",
    // 图标
    val iconUrl: String = "",
    val iconRes: Int? = null,
    // 金钱相关信息
    val money: TransMoney = TransMoney(),
    // 账户转换后的金额
    val conversionMoney: String = "",
    // 交易时间，时间戳
    val tradeTime: Long = 0L,
    // 备注
    val remark: String? = "",
    // 标签
    val tag: String = "",
    // 账户标签
    val accountTag: String = "",
    // 账户名称
    val fromAccountName: String = "",
    // 账户名称
    val toAccountName: String = "",
    val accountCode: String = "",
    // 成员标签
    val memberTag: String = "",
    // 商家标签
    val merchantTag: String = "",
    // 项目标签
    val projectTag: String = "",
    // 图片列表
    val imageList: List<String> = mutableListOf(),
    // 图片缩略图列表
    val thumbImageList: List<String> = mutableListOf(),
    // 月份标签
    val yearMonthStr: String = "",
    // 日期标签
    var dayWithMonth: String = "",
    // 日期标签
    var dayOfWeek: String = "",
    // 日期标签
    var formatDayWithYear: String = "",
    // 日期标签
    var formatDayWithMonth: String = "",
    // 是否展示日期标签
    var isShowDate: Boolean = false,
    // 是否是当年
    var isCurrentYear: Boolean = true,
    // 是否是最后一条数据
    val isLast: Boolean = false,
    // 是否显示更多功能
    val showMore: Boolean = true,
    // 是否有更多
    val hasMore: Boolean = true,
    val transType: String = CTradeType.PAYOUT.value,
    val sealingAccountStatus: Boolean = false,
    val sealingAccountTag: String = "",
    val modifier: Modifier? = null,
    val creator: Modifier? = null,
    val updatedTime: Long? = null,
    val source: JSONObject = JSONObject()
) {
    companion object {
        /**
         * Shared placeholder row whose only non-default field is the placeholder icon; getTag
         * compares against it with data-class equality.
         */
        val EMPTY = CulTransDetail(iconRes = R.drawable.icon_placeholder_round_corner)

        fun fromJson(
            dataJsonObject: JSONObject,
        ): CulTransDetail {
            // 获取基本信息
            val businessType = dataJsonObject.optString("business_type")
            // from_amount and amount are both read; formatMoney later keeps only one of them,
            // chosen by businessType, and a missing key gives 0.0.
            val amount = dataJsonObject.optDouble("from_amount",0.toDouble())// 交易金额
            val tradeAmount = dataJsonObject.optDouble("amount",0.toDouble())// 交易金额
            val transactionTime = dataJsonObject.optLong("transaction_time", 0L)// 交易时间
            val updatedTime = dataJsonObject.optLong("updated_time", 0L)// 更新时间
            val remark = dataJsonObject.optString("remark")
            val fromAccount = dataJsonObject.optJSONObject("from_account") // 转账账户
            val toAccount = dataJsonObject.optJSONObject("to_account") // 转账目标账户
            val imagesArray = dataJsonObject.optJSONArray("images")  // 图片
            val account = dataJsonObject.optJSONObject("account")
            val modifier = dataJsonObject.optJSONObject("modifier")
            val creator = dataJsonObject.optJSONObject("creator")
            val category = dataJsonObject.optJSONObject("category")
            val member = dataJsonObject.optJSONObject("member")
            val merchant = dataJsonObject.optJSONObject("merchant")
            val project = dataJsonObject.optJSONObject("project")
            val closingAccountJson = dataJsonObject.optJSONObject("closing_account")
            // Null when closing_account is absent, which the constructor call below turns into
            // false.
            val sealingAccountStatus = closingAccountJson?.optBoolean("closed_account",false)
            val sealingAccountTag = closingAccountJson?.optString("label") ?: ""
            // Must run before the constructor call, because title, iconUrl and iconRes all come
            // from the one CategoryInfo.
            val categoryInfo =  CategoryInfo(category,fromAccount,toAccount, businessType) // 标题和图标处理

            return CulTransDetail(
                title = categoryInfo.name ?: "",
                iconUrl = categoryInfo.iconUrl ?: "",
                iconRes = categoryInfo.iconRes,
                money = formatMoney(businessType,fromAccount,account,amount,tradeAmount),
                tradeTime = transactionTime,
                remark = remark,
                accountTag = optName(account),
                fromAccountName = optName(fromAccount),
                toAccountName = optName(toAccount),
                accountCode = "",
                memberTag = optName(member),
                merchantTag = optName(merchant),
                projectTag = optName(project),
                imageList = parseImageUrls(imagesArray),
                thumbImageList = parseThumbUrls(imagesArray),
                transType = businessType,
                sealingAccountStatus = sealingAccountStatus?: false,
                sealingAccountTag = sealingAccountTag,
                modifier = Modifier.fromJson(modifier),
                creator = Modifier.fromJson(creator),
                updatedTime = updatedTime,
                source =  dataJsonObject,
            )
        }

        fun getEmptyDetail(): CulTransDetail {
            // Returns the shared EMPTY instance, not a new copy.
            return EMPTY
        }


        private fun parseImageUrls(imagesJsonArray: JSONArray?): List<String> {
            val result = mutableListOf<String>()

            if (imagesJsonArray != null) {
                for (i in 0..<imagesJsonArray.length()) {
                    // getJSONObject throws JSONException on a non-object element, and nothing here
                    // catches it, so it escapes fromJson; a missing url adds "" to keep indexes
                    // aligned with the thumbnail list.
                    val res = imagesJsonArray.getJSONObject(i).optString("url")
                    result.add(res)
                }
            }

            return result
        }

        private fun optName(jsonObject: JSONObject?): String{
            // Null objects and objects without "name" both give "".
            return jsonObject?.optString("name") ?: ""
        }

        private fun parseThumbUrls(imagesJsonArray: JSONArray?): List<String> {
            val result = mutableListOf<String>()

            if (imagesJsonArray != null) {
                for (i in 0..<imagesJsonArray.length()) {
                    // A missing thumb_image_url adds "" so this list stays the same length as
                    // parseImageUrls' result.
                    val res = imagesJsonArray.getJSONObject(i).optString("thumb_image_url")
                    result.add(res)
                }
            }

            return result
        }

        /**
         * 转账、借贷、代付、报销、坏账等类型：金额取 from_amount，账户使用 from_account
         * 其他类型：金额取 amount，账户使用 account
         */
        fun formatMoney(businessType: String,fromAccount: JSONObject? ,account: JSONObject?, amount: Double ,tradeAmount: Double): TransMoney{
            // Example: a Transfer with from_amount 100.0 and amount 0.0 formats 100.0 and takes
            // the currency from from_account, while an Expense formats amount and uses account.
            val isFromType = businessType == CTradeType.TRANSFER.value || businessType ==CTradeType.BORROW.value ||
                    businessType ==CTradeType.LOAN.value ||businessType==CTradeType.PAYMENT.value ||
                    businessType==CTradeType.DEBT_COLLECTION.value || businessType ==CTradeType.DEBT_REPAYMENT.value ||
                    businessType ==CTradeType.REIMBURSEMENT.value || businessType ==CTradeType.BAD_LOAN.value

            // Shadows the account and amount parameters, so everything below uses the chosen pair.
            val (account,amount) = if (isFromType){
                Pair(fromAccount,amount)
            } else {
                Pair(account,tradeAmount)
            }

            val moneyStr = FormatUtil.formatMoney(amount)

            val currencySymbol = try {
                // getJSONObject throws when currency is missing or not an object; the catch turns
                // that into an empty symbol.
                val currency =  account?.getJSONObject("currency")
                currency?.optString("symbol") ?: ""
            } catch (_: Throwable) {
                ""
            }
            val currencyCode = try {
                // Same lookup as the symbol above, repeated so that code and symbol each fall back
                // to "" on their own.
                val currency =  account?.getJSONObject("currency")
                currency?.optString("code") ?: ""
            } catch (_: Throwable){
                ""
            }
            // The returned TransMoney carries no amount sign; only FormatUtil shapes moneyStr.
            return TransMoney(currencyCode = currencyCode, symbol = currencySymbol, moneyStr = moneyStr)

        }

        private fun isDifferentCurrency(accountBookId: String,currencyCode: String): Boolean{
            // Compares the value returned by getBookName for this book with the transaction's
            // currency code; any mismatch, including an empty code, counts as different.
            val bookCurrencyCode = CulEngine.configSetting.getBookName(accountBookId)
            return bookCurrencyCode!=currencyCode
        }
    }

    fun isCounterpartyType() : Boolean{
        // Lists the same types as formatMoney's from-account check except BAD_LOAN.
        return transType ==CTradeType.TRANSFER.value||transType==CTradeType.BORROW.value||
                transType ==CTradeType.LOAN.value ||transType==CTradeType.PAYMENT.value||
                transType==CTradeType.DEBT_COLLECTION.value|| transType ==CTradeType.DEBT_REPAYMENT.value||
        transType ==CTradeType.REIMBURSEMENT.value
    }

    // 币种与账本币种不同时带上货币符号
    fun formatMoneyForBook(
        accountBookId: String,
    ): String {
        // Example: a code that differs from the book's value with symbol "$" and moneyStr "12.00"
        // yields "$12.00"; a match yields "12.00".
        return if(isDifferentCurrency(accountBookId, money.currencyCode)){
            money.symbol + money.moneyStr
        } else {
            money.moneyStr
        }
    }

    fun getTag(
        showAccount:Boolean,
        showMember:Boolean,
        showMerchant:Boolean,
        showProject:Boolean,
        showTransactionTime:Boolean,
        showDetailTime:Boolean
    ): String {
        // Each part is added only when its flag is on and its text is non-empty. Example: with
        // account "Cash", an empty member and merchant "Shop" all enabled, the result is "Cash ·
        // Shop".
        val tagBuilder = buildString {
            fun addSplitIfNotEmpty(){
                // Checks the builder's own length, so the first part gets no leading separator.
                if (isNotEmpty()) {
                    append(" · ") // 只有非空时添加分隔符
                }
            }
            if (showAccount && accountTag.isNotEmpty()) {
                addSplitIfNotEmpty()
                append(accountTag)
            }
            if(showMember && memberTag.isNotEmpty()) {
                addSplitIfNotEmpty()
                append(memberTag)
            }
            if(showMerchant && merchantTag.isNotEmpty()) {
                addSplitIfNotEmpty()
                append(merchantTag)
            }
            if(showProject && projectTag.isNotEmpty()) {
                addSplitIfNotEmpty()
                append(projectTag)
            }
            // The placeholder row never shows a time, even when showTransactionTime is set.
            if(showTransactionTime && this@CulTransDetail != EMPTY) {
                addSplitIfNotEmpty()
                // The detail form picks the month-only or the year-bearing date text by
                // isCurrentYear; otherwise tradeTime is formatted directly by DateUtil.
                append(if(showDetailTime) if(isCurrentYear) formatDayWithMonth else formatDayWithYear else DateUtil.formatTime(tradeTime))
            }
        }
        return tagBuilder
    }

    /**
     * Derives the title and icon: it starts from the category's name and icon URL, then special
     * trade types override the name and set a local drawable.
     */
    private class CategoryInfo(categoryJson:JSONObject?,
                               fromAccountJson:JSONObject?,
                               toAccountJson:JSONObject?,
                               tradeType: String
        ){
        var iconUrl :String? = null
        @DrawableRes
        var iconRes:Int? = null
        var name :String? = null
        init {
            val iconJson = categoryJson?.optJSONObject("icon")
            // A present icon without url gives ""; a missing icon or category leaves null, which
            // fromJson turns into "".
            iconUrl = iconJson?.optString("url")
            name = categoryJson?.optString("name")
            if (tradeType == CTradeType.BALANCE.value) { // 现金变更基础信息
                name = "余额变更"
                iconRes =  R.drawable.ic_trans_yuebiangeng
            } else if (tradeType == CTradeType.BALANCE_CHANGED.value) { // 余额变更基础信息
                name = "余额变更"
                iconRes =  R.drawable.ic_trans_balance
            } else if (tradeType == CTradeType.LIABILITY_CHANGED.value || tradeType == "Liabilities_Changed") { // 负债变更基础信息
                name = "负债变更"
                iconRes =  R.drawable.ic_trans_balance
            } else if (tradeType == CTradeType.CREDITOR_CHANGED.value) { // 债权人变更 基础信息
                name = "债权变更"
                iconRes =  R.drawable.ic_trans_balance
            } else if (tradeType == CTradeType.TRANSFER.value) {
                // A missing account name gives an empty side, so a transfer without a from account
                // reads " -> B".
                name = "${fromAccountJson?.optString("name") ?: ""} -> ${toAccountJson?.optString("name") ?: ""}" // 标题栏为 from_account -> to_account
                iconRes = R.drawable.ic_trans_transfer
            } else if (tradeType == CTradeType.BORROW.value ||tradeType ==CTradeType.LOAN.value ||
                tradeType ==CTradeType.PAYMENT.value ||tradeType==CTradeType.DEBT_COLLECTION.value ||
                tradeType ==CTradeType.DEBT_REPAYMENT.value ||tradeType==CTradeType.REIMBURSEMENT.value ) {
                name = "${fromAccountJson?.optString("name") ?: ""} -> ${toAccountJson?.optString("name") ?: ""}" // 标题栏为 from_account -> to_account
                // Covers the same counterparty types as isCounterpartyType apart from TRANSFER;
                // BAD_LOAN is not listed and keeps the category name.
                iconRes = R.drawable.ic_trans_loan_payment_reimbursement
            }
        }
    }

    data class Modifier(
        val id: String,
        val nickName: String,
        val userName: String,
        val coverUrl: String
    ) {
        companion object {
            /**
             * Returns null for a null object and also for anything that throws while reading it.
             */
            fun fromJson(dataJson:JSONObject?): Modifier?{
                return try {
                    if (dataJson == null){
                        null
                    } else{
                        val userName = dataJson.optString("id")
                        val nickName = dataJson.optString("nickname")
                        val id = dataJson.optString("user_name")
                        // A user object without an icon yields a Modifier with an empty cover.
                        val coverUrl =  dataJson.optJSONObject("icon")?.optString("url") ?: ""
                        // Arguments are positional, so the Modifier's id receives JSON "id" and
                        // its userName receives "user_name", despite the local variable names.
                        Modifier(userName, nickName,id,coverUrl)
                    }
                } catch(e:Throwable){
                    null
                }
            }
        }
    }

    /**
     * moneyStr holds the formatted amount without the symbol; formatMoneyForBook decides whether
     * to prefix symbol.
     */
    data class TransMoney(
        val currencyCode: String = "",
        val symbol: String = "",
        val moneyStr: String = ""
    )

    /**
     * title is the Chinese display label; value is the wire string compared against business_type.
     */
    enum class CTradeType(val title: String, val value: String) {
        TEMPLATE("模板", "Template"),
        PAYOUT("支出", "Expense"),
        INCOME("收入", "Income"),
        TRANSFER("转账", "Transfer"),

        BALANCE("余额", "Balance"),
        LOAN("借出", "Loan"),
        BORROW("借入", "Borrow"),
        DEBT_COLLECTION("收债", "Collection"),
        DEBT_REPAYMENT("还债", "Repayment"),
        PAYMENT("代付", "Payment"),
        REIMBURSEMENT("报销", "Reimbursement"),
        BAD_LOAN("坏账", "Bad_Loan"),
        DEBT_RELIEF("免债", "Debt_Relief"),
        REFUND("退款", "Refund"),

        BALANCE_CHANGED("余额变更","Balance_Changed"),
        LIABILITY_CHANGED("负债变更","Liability_Changed"),
        CREDITOR_CHANGED("债权变更","Creditor_Changed"),
        LIABILITY("负债","Liability"),
        ASSET("资产","Asset");

        companion object {
            fun fromValue(value: String): CTradeType {
                // Unknown or empty strings map to PAYOUT instead of failing.
                return CTradeType.entries.firstOrNull { it.value == value } ?: PAYOUT
            }
        }
    }
}
