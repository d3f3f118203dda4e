/*
 * Turns an AccountBookVo into the row model for the account-book search list. It derives a
 * last-update date label, a member count, a role label and a flag, then passes them positionally
 * into SearchRecentBookItem together with the book itself.
 */
package com.beltezo.biz.home.search

import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.model.AccountBookVo
import java.text.SimpleDateFormat
import org.json.JSONObject
import unnamed.DateUtil
import unnamed.LogHelper
import unnamed.ShareInfoStore

fun AccountBookVo.toAccountBookSearchItem(): SearchAccountBookAdapter.SearchRecentBookItem {
    // The year is dropped only when lastUpdateTime falls in the current year.
    val timeStr = if (DateUtil.getYear(lastUpdateTime) == DateUtil.getCurrentYear()) {
        SimpleDateFormat("M月d日").format(lastUpdateTime)
    } else {
        SimpleDateFormat("yyyy年M月d日").format(lastUpdateTime)
    }
    // Shared books count the entries of the "members" array in the stored share JSON. Null, empty
    // or unparseable data (logged) yields 1. Non-shared books use memberCount only when they are
    // cloud books, and 1 otherwise.
    val memberCount = if (isShareBook) {
        val shareInfo =
            ShareInfoStore.forBook(this).shareMembers
        try {
            if (shareInfo != null && shareInfo.isNotEmpty()) {
                JSONObject(shareInfo).getJSONArray("members").length()
            } else {
                1
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "MainVm", e)
            1
        }
    } else {
        if (isCloudBook) this.memberCount else 1
    }

    // Subscription is checked before type, so a subscribed book gets that label even if its type
    // is "share".
    val label = when {
        RssAccountBookHelper.needsShareRecord(this) -> "我订阅"
        type == "share" -> "我参与"
        else -> "我创建"
    }

    return SearchAccountBookAdapter.SearchRecentBookItem(
        this.group,
        accountBookName,
        accountBookCover ?: "",
        label,
        !this.hasBindAccount() && !RssAccountBookHelper.needsShareRecord(this),
        timeStr,
        memberCount,
        this
    )
}
