/*
 * Wraps one transaction together with the account book it was found in, as a child node for search
 * results that span several books. The init block builds the summary text once and copies ids and
 * names out of the transaction and book. The remark and amount getters read the transaction and
 * the book's currency code again on every access. buildDisplayText puts the modifier's name in
 * front of that summary. Equality and hashing use only the transaction and the book, so summary
 * and selected play no part in them.
 */
package unnamed

import com.beltezo.cloud.data.Transaction

/**
 * 描述：多账本的搜索 子数据
 *
 */
data class AcrossBookSearchChild(val trans: Transaction, val bookVo: CloudAccountBook):
    ChildNode() {

    val bookName: String
    val uniqueKey: String
    val transId: String
    val accountId: String
    /**
     * Starts empty and is filled once by init. Because the date part is always appended, init
     * always leaves it non-empty.
     */
    var summary: String = ""

    val memberAvatar: String?
    val accountName: String

    /**
     * Mutable UI flag that equals and hashCode ignore, so toggling it never changes the item's
     * identity in sets or diffs.
     */
    var selected: Boolean = false

    init {
        // Parts are collected in a fixed order: account, member, merchant, project, then date. A
        // null reference leaves its part out and adds no separator.
        val summaryList = mutableListOf<String>()
        //交易摘要包括：账户、成员、商家、项目和日期（具体日期和星期）

        // 账户名称
        trans.account?.let {
            summaryList += it.name
        }
        // 成员名称
        trans.member?.let {
            summaryList += it.name
        }
        // 商家名称
        trans.merchant?.let {
            summaryList += it.name
        }
        //项目名称
        trans.project?.let {
            summaryList += it.name
        }
        // The date uses the pattern M月d日 followed by a space and DateUtil's short weekday name. It
        // is added even when all four optional names are missing.
        val tranTime = DateUtil.formatDate(trans.transTime,"M月d日") +" "+ DateUtil.getShortWeekdayName(trans.transTime)
        //日期和星期
        summaryList += tranTime

        if (summaryList.isNotEmpty()) {
            // Example: account "Cash", no member, merchant "Shop" and no project give "Cash · Shop
            // · " followed by the date text.
            summary = summaryList.joinToString(" · ")
        }
        // bookName takes the book id, not a separate name field of the book.
        bookName = bookVo.bookId
        // Combines book id and transaction id so the same transaction id in two books gives two
        // keys, e.g. book "b1" and transaction "t9" give "b1-t9".
        uniqueKey = bookVo.bookId + "-" + trans.id
        transId = trans.id
        // accountId and accountName both come from the transaction's category, not from its
        // account.
        accountId = trans.category.id
        memberAvatar = trans.modifier?.icon?.url
        accountName = trans.category.name
    }

    /**
     * A null or empty memo both come out as null, so callers need only a null check.
     */
    val remark: String?
        get() = trans.memo.takeIf { !it.isNullOrEmpty() }
    /**
     * 获取交易金额的格式化字符串（带符号）
     */
    val amountText: String
        get() = trans.formatConvertedAmount(bookVo.currencyInfo?.currencyCode, true)

    /**
     * 获取交易金额的格式化字符串（不带符号）
     */
    val amountTextNoSign: String
        get() = trans.formatAmount(bookVo.currencyInfo?.currencyCode, true)


    /**
     * 构建显示文本
     */
    fun buildDisplayText(): String {
        val stringBuilder = StringBuilder()
        // Without a modifier the result has no name prefix and no " | " separator, only the
        // summary.
        trans.modifier?.let { member ->
            // 修改人即创建人时显示昵称，否则显示用户名
            if (member.id == trans.creator?.id){
                stringBuilder.append(member.nickName + " 记录")
            }else{
                stringBuilder.append(member.userName + " 记录")
            }
            stringBuilder.append(" | ")
        }
        if (summary.isNotEmpty()) {
            stringBuilder.append(summary)
        }
        return stringBuilder.toString()
    }

    /**
     * Compares only trans and bookVo, replacing the data class's generated equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AcrossBookSearchChild) return false

        return trans == other.trans &&
                bookVo == other.bookVo
    }

    /**
     * Uses the usual 31 multiplier over the same two fields that equals compares, keeping hashCode
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = this.trans.hashCode()
        result = 31 * result + this.bookVo.hashCode()
        return result
    }

    override fun toString(): String {
        return "AcrossBookSearchChildTrans(trans=$trans, bookVo=$bookVo)"
    }
}
