/*
 * Maps an account book value object to the search list item, using the same rules as the home
 * mapping. The date format depends on the year, the member count is read from the share store's
 * JSON for multi-member books, RSS books override the role label, and editability excludes
 * read-only and RSS books. The recent label comes from the home package's recentAccountingLabel.
 * The only differences are that only isCloudBook books use getMemberCount and that a null icon
 * becomes "".
 */
package com.beltezo.biz.home.search

import com.zenlanix.tlog.TLog
import com.beltezo.biz.home.main.recentAccountingLabel
import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.utils.DateUtils
import java.text.SimpleDateFormat
import org.json.JSONObject
import unnamed.ShareInfoStore

/**
 * 将 AccountBookVo 转换为 SearchMyBookItem
 */
fun AccountBookVo.toSearchMyBookItem(): SearchAccountBookAdapter.SearchMyBookItem {
    // 根据时间戳生成不同格式的日期字符串
    val date = if (DateUtils.getYear(getTimestamp()) == DateUtils.getCurrentYear()) {
        // 同一年，显示 M月d日
        SimpleDateFormat("M月d日").format(getTimestamp())
    } else {
        // 非同一年，显示 yyyy年M月d日
        SimpleDateFormat("yyyy年M月d日").format(getTimestamp())
    }

    // 获取成员数
    val memberNum = if (isMultiMemberBook()) {
        // 多人账本，读取成员
        val dbPreferences = ShareInfoStore.forBook(this)
        // A null string, an empty string, a parse error and a missing "members" key each give 1.
        val membersStr = dbPreferences.shareMembers
        
        if (membersStr != null) {
            try {
                if (membersStr.isNotEmpty()) {
                    val membersObject = JSONObject(membersStr)
                    val memberJsonArray = membersObject.getJSONArray("members")
                    memberJsonArray.length()
                } else {
                    1 // 默认值
                }
            } catch (e: Exception) {
                // Failures are logged under the same tag as the home mapping.
                TLog.logException("", "MyMoney", "MainVm", e)
                1
            }
        } else {
            1
        }
    } else {
        // A cloud personal book that is not multi-member gets 1 here, unlike on the home list.
        if (isCloudBook()) {
            getMemberCount()
        } else {
            1
        }
    }

    // 构建角色标签逻辑
    val roleLabel = when (this.getType()) {
        "share" -> "我参与"
        else -> "我创建"
    }

    // An RSS book shows the subscribed label regardless of its type.
    val displayRoleLabel = if (RssAccountBookHelper.isRssBook(this)) {
        "我订阅"
    } else {
        roleLabel
    }

    // 生成最近记账标签
    val recentLabel = recentAccountingLabel(this)

    // 构造 SearchMyBookItem，使用应用层真实数据
    return SearchAccountBookAdapter.SearchMyBookItem(
        // 应用层数据
        bookId = this.getGroup(), // 账本分组
        bookName = getAccountBookName(), // 账本名称
        bookIcon = getIcon() ?: "",     // 账本图标
        descr = displayRoleLabel, // 描述：使用转换后的角色标签
        isEditable = !isReadOnly() && !RssAccountBookHelper.isRssBook(this), // 账本是否可编辑
        date = date,        // 格式化后的日期
        memberNum = memberNum, // 成员数
        
        // 原始数据
        originalVo = this, // 原始 VO
        recentAccountingLabel = recentLabel // 最近记账标签
    )
}
