/*
 * Converts an account book value object into the home list's item model. It derives a date label,
 * a member count, a role label, an edit flag and a recent-accounting label, then packs them into
 * MainBookItem with the source object kept as rawData. The member count for multi-member books
 * comes from a JSON string in the book's share store. Every parse failure falls back to 1, so the
 * mapping does not throw for bad member data. recentAccountingLabel is public and is also called
 * by the search mapping.
 */
package com.beltezo.biz.home.main

import com.zenlanix.tlog.TLog
import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.model.AccountBookVo
import com.beltezo.utils.DateUtils
import java.text.SimpleDateFormat
import org.json.JSONObject
import unnamed.ShareInfoStore

/**
 * 将 AccountBookVo 转换为 MainBookItem（UI 专用模型）
 */
fun AccountBookVo.toMainBookItem(): MainBookItem {
    // 根据时间戳生成不同格式的日期字符串
    val date = if (DateUtils.getYear(getTimestamp()) == DateUtils.getCurrentYear()) {
        // A timestamp in the current year omits the year. A timestamp from any other year gets the
        // full year form.
        SimpleDateFormat("M月d日").format(getTimestamp())
    } else {
        SimpleDateFormat("yyyy年M月d日").format(getTimestamp())
    }

    // 获取成员数
    // 规则：
    // - 多人账本：从 DatabasePreferences 的 members 数组读取，读取失败时为 1
    // - 云账本（isCloudBook 或 isCloudPersonalBook）：使用 getMemberCount()
    // - 其他账本：始终为 1
    val memberNum = if (isMultiMemberBook()) {
        // 多人账本：从 DatabasePreferences 读取
        val dbPreferences = ShareInfoStore.forBook(this)
        val membersStr = dbPreferences.shareMembers

        if (membersStr != null) {
            try {
                if (membersStr.isNotEmpty()) {
                    // The count is the length of the "members" array, so {"members":[a,b,c]} gives
                    // 3.
                    val membersObject = JSONObject(membersStr)
                    val memberJsonArray = membersObject.getJSONArray("members")
                    memberJsonArray.length()
                } else {
                    1 // 默认成员数
                }
            } catch (e: Exception) {
                // A malformed string or a missing "members" key lands here, is logged, and yields
                // 1 instead of failing the mapping.
                TLog.logException("", "MyMoney", "MainVm", e)
                1
            }
        } else {
            1
        }
    } else {
        // Both cloud kinds use getMemberCount here, whereas the search mapping checks only
        // isCloudBook.
        if (isCloudBook() || isCloudPersonalBook()) {
            getMemberCount()
        } else{
            1
        }
    }

    // 构建角色标签逻辑
    val roleLabel = when (this.getType()) {
        "share" -> "我参与"
        else -> "我创建"
    }

    // RSS status overrides the type-based label whatever getType returns.
    val displayRoleLabel = if (RssAccountBookHelper.isRssBook(this)) {
        "我订阅"
    } else {
        roleLabel
    }

    val recentLabel = recentAccountingLabel(this)

    // A book is editable only when it is neither read-only nor an RSS book.
    val editEnabled = !isReadOnly() && !RssAccountBookHelper.isRssBook(this)

    return MainBookItem(
        key = this.getGroup(),
        bookName = getAccountBookName(),
        subtitleRight = getIcon(),
        subtitleLeft = displayRoleLabel,
        isNormalBook = editEnabled,
        date = date,
        memberNum = memberNum,
        rawData = this,
        authStatus = getAuthStatus(),
        isHomeBook = isCurrentBook(),
        bookId = getBookId(),
        recentAccountingLabel = recentLabel
    )
}

/**
 * Returns a label from the book's last accounting time, stored per group. It returns an empty
 * string when there is no time, when the time is outside the window, or when an error occurs.
 */
fun recentAccountingLabel(accountBook: AccountBookVo): String {
    return try {
        // A missing store instance and a stored 0 both mean "never recorded" and give "".
        val lastTime = AccountBookKv.getInstance(accountBook.getGroup())?.getLastAccountingTime() ?: 0L
        if (lastTime == 0L) {
            return ""
        }
        val nowTime = System.currentTimeMillis()
        // Both times are cut to the start of their day before dividing by a day's milliseconds.
        // For example, last at 23:00 two days ago and now at 08:00 gives 2, which maps to the
        // 7-day label.
        val dayDiff = ((DateUtils.getDayStartTime(nowTime) - DateUtils.getDayStartTime(lastTime)) / (24 * 60 * 60 * 1000)).toInt()
        when {
            DateUtils.getDayStartTime(lastTime) == DateUtils.getDayStartTime(nowTime) -> "今天记账"
            dayDiff == 1 -> "昨天记账"
            dayDiff in 2..6 -> "近7日记账"
            // A last time up to 6 days in the future, such as dayDiff -3, also maps to the 7-day
            // label.
            dayDiff < 0 && -dayDiff <= 6 -> "近7日记账"
            else -> ""
        }
    } catch (e: Exception) {
        // Errors are logged at info level and produce an empty label.
        TLog.i("", "MyMoney", "MainVm", "生成最近记账标签失败: ${e.message}")
        ""
    }
}
