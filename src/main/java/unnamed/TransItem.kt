/*
 * Holds the display state of one transaction row: text already formatted for showing, icon
 * sources, date fragments, flags that steer what the row shows, and the users tied to the entry.
 * Equality, hashing and the string form are written out by hand over every constructor property,
 * so two items match only when all of them do, including the opaque source object. The nested
 * Modifier type gets the same treatment, and TransItem compares its modifier and creator through
 * it. No state inherited from UiState takes part in these comparisons.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Nearly every property is a var that feeds equals and hashCode, so changing one on an item held
 * in a hash-based set or used as a map key changes its hash and later lookups miss it; by default
 * showMore, hasMore, editable and isHideTransBalance are true and the other flags false.
 */
class TransItem(
        val id: String = "",
        var title: String = "",
        val specialTitle: Pair<String, String>? = null,
        var iconUrl: String = "",
        var iconRes: Int? = null,
        var money: String = "",
        var conversionMoney: String = "", // 折算金额格式化
        var tradeTime: Long = 0L,
        val updatedTime: Long? = null,
        var remark: String? = "",
        var accountName: String? = null,
        var memberName: String? = null,
        var projectName: String? = null,
        var merchantName: String? = null,
        var imageList: List<String> = mutableListOf(),
        var thumbImageList: List<String> = mutableListOf(),
        var yearMonthStr: String = "",
        var monthOfYear: String = "",
        var dayOfYear: String = "",
        var dayOfMonth: String = "",
        var dayOfWeek: String = "",
        var isShowDate: Boolean = false,
        var isLast: Boolean = false,
        var showMore: Boolean = true,
        var hasMore: Boolean = true,
        var moneyColor: Color? = null,
        var sealingAccountStatus: Boolean = false,
        var sealingAccountTag: String = "",
        var modifier: Modifier? = null,
        var creator: Modifier? = null,
        var showModifier: Boolean = false,
        val editable: Boolean = true,
        var isBalanceChange: Boolean = false,
        var isBlockCopy: Boolean = false,
        var isHideTransBalance: Boolean = true,//是否隐藏明细账余额
        var transBalance: String? = null,//明细账余额
        var source: Any? = null
) : UiState() {

    // Describes a user tied to an entry, used for both modifier and creator; coverUrl is typed
    // Any, so matching depends on that object's own equals.
    class Modifier(
            val id: String,
            val nickName: String,
            val userName: String,
            val coverUrl: Any,
            val userType: Int = 0,
    ) {

        /**
         * Equal only when all five fields match, checked in declaration order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Modifier) return false
            if (id != other.id) return false
            if (nickName != other.nickName) return false
            if (userName != other.userName) return false
            if (coverUrl != other.coverUrl) return false
            return userType == other.userType
        }

        /**
         * Each step multiplies the running value by 31 and adds the next field's hash; userType is
         * added as is, so Modifiers differing only in userType 0 and 1 get hashes exactly 1 apart.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + nickName.hashCode()
            result = 31 * result + userName.hashCode()
            result = 31 * result + coverUrl.hashCode()
            result = 31 * result + userType
            return result
        }

        override fun toString(): String {
            return "Modifier(id=$id, nickName=$nickName, userName=$userName, coverUrl=$coverUrl, userType=$userType)"
        }
    }

    // Compares the 37 properties in declaration order and stops at the first mismatch; two nulls
    // count as equal, and the lists compare element by element in order, so a List and a
    // MutableList with the same items match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransItem) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (specialTitle != other.specialTitle) return false
        if (iconUrl != other.iconUrl) return false
        if (iconRes != other.iconRes) return false
        if (money != other.money) return false
        if (conversionMoney != other.conversionMoney) return false
        if (tradeTime != other.tradeTime) return false
        if (updatedTime != other.updatedTime) return false
        if (remark != other.remark) return false
        if (accountName != other.accountName) return false
        if (memberName != other.memberName) return false
        if (projectName != other.projectName) return false
        if (merchantName != other.merchantName) return false
        if (imageList != other.imageList) return false
        if (thumbImageList != other.thumbImageList) return false
        if (yearMonthStr != other.yearMonthStr) return false
        if (monthOfYear != other.monthOfYear) return false
        if (dayOfYear != other.dayOfYear) return false
        if (dayOfMonth != other.dayOfMonth) return false
        if (dayOfWeek != other.dayOfWeek) return false
        if (isShowDate != other.isShowDate) return false
        if (isLast != other.isLast) return false
        if (showMore != other.showMore) return false
        if (hasMore != other.hasMore) return false
        if (moneyColor != other.moneyColor) return false
        if (sealingAccountStatus != other.sealingAccountStatus) return false
        if (sealingAccountTag != other.sealingAccountTag) return false
        // Goes through Modifier.equals, so separate Modifier objects with the same five fields
        // count as equal.
        if (modifier != other.modifier) return false
        if (creator != other.creator) return false
        if (showModifier != other.showModifier) return false
        if (editable != other.editable) return false
        if (isBalanceChange != other.isBalanceChange) return false
        if (isBlockCopy != other.isBlockCopy) return false
        if (isHideTransBalance != other.isHideTransBalance) return false
        if (transBalance != other.transBalance) return false
        // With source typed Any?, the result rests on the stored object's equals; an object that
        // keeps the default equals makes two items match only when they share that exact instance.
        if (source != other.source) return false
        return true
    }

    // Hashes the same 37 properties in the same order as equals, so equal items get equal hashes.
    // Example: items differing only in isBlockCopy go through three more multiply-by-31 steps
    // after it, so their hashes differ by 31^3 = 29791.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (specialTitle?.hashCode() ?: 0)
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + (iconRes?.hashCode() ?: 0)
        result = 31 * result + money.hashCode()
        result = 31 * result + conversionMoney.hashCode()
        result = 31 * result + tradeTime.hashCode()
        result = 31 * result + (updatedTime?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + (accountName?.hashCode() ?: 0)
        result = 31 * result + (memberName?.hashCode() ?: 0)
        result = 31 * result + (projectName?.hashCode() ?: 0)
        result = 31 * result + (merchantName?.hashCode() ?: 0)
        result = 31 * result + imageList.hashCode()
        result = 31 * result + thumbImageList.hashCode()
        result = 31 * result + yearMonthStr.hashCode()
        result = 31 * result + monthOfYear.hashCode()
        result = 31 * result + dayOfYear.hashCode()
        result = 31 * result + dayOfMonth.hashCode()
        result = 31 * result + dayOfWeek.hashCode()
        // Booleans add 1 for true and 0 for false; null values add 0.
        result = 31 * result + (if (isShowDate) 1 else 0)
        result = 31 * result + (if (isLast) 1 else 0)
        result = 31 * result + (if (showMore) 1 else 0)
        result = 31 * result + (if (hasMore) 1 else 0)
        result = 31 * result + (moneyColor?.hashCode() ?: 0)
        result = 31 * result + (if (sealingAccountStatus) 1 else 0)
        result = 31 * result + sealingAccountTag.hashCode()
        result = 31 * result + (modifier?.hashCode() ?: 0)
        result = 31 * result + (creator?.hashCode() ?: 0)
        result = 31 * result + (if (showModifier) 1 else 0)
        result = 31 * result + (if (editable) 1 else 0)
        result = 31 * result + (if (isBalanceChange) 1 else 0)
        result = 31 * result + (if (isBlockCopy) 1 else 0)
        result = 31 * result + (if (isHideTransBalance) 1 else 0)
        result = 31 * result + (transBalance?.hashCode() ?: 0)
        // source must keep its hashCode consistent with its own equals, or equal items could hash
        // apart.
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    // Prints all 37 properties; modifier and creator print through Modifier.toString, and both
    // image lists print in full.
    override fun toString(): String {
        return "TransItem(id=$id, title=$title, specialTitle=$specialTitle, iconUrl=$iconUrl, " +
                "iconRes=$iconRes, money=$money, conversionMoney=$conversionMoney, tradeTime=$tradeTime, " +
                "updatedTime=$updatedTime, remark=$remark, accountName=$accountName, memberName=$memberName, " +
                "projectName=$projectName, merchantName=$merchantName, imageList=$imageList, " +
                "thumbImageList=$thumbImageList, yearMonthStr=$yearMonthStr, " +
                "monthOfYear=$monthOfYear, dayOfYear=$dayOfYear, dayOfMonth=$dayOfMonth, " +
                "dayOfWeek=$dayOfWeek, isShowDate=$isShowDate, isLast=$isLast, " +
                "showMore=$showMore, hasMore=$hasMore, moneyColor=$moneyColor, " +
                "sealingAccountStatus=$sealingAccountStatus, sealingAccountTag=$sealingAccountTag, " +
                "modifier=$modifier, creator=$creator, showModifier=$showModifier, editable=$editable, " +
                "isBalanceChange=$isBalanceChange, isBlockCopy=$isBlockCopy, " +
                "isHideTransBalance=$isHideTransBalance, transBalance=$transBalance, source=$source)"
    }
}
