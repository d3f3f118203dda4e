/*
 * Builds the data behind a "more" page: function tabs and common-function entries parsed from JSON
 * config, red-dot flags, and message and transaction-time lookups. Tab JSON comes from the remote
 * book config first and falls back to the local config loader. Common functions come from a saved
 * preference or three default entries. Red dots combine per-item JSON flags, unread non-expired
 * messages and a stored set of titles that suppress the dot. Most values are getters recomputed on
 * every access, so each read queries config and services again.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import com.beltezo.biz.setting.bean.FunctionConfigBean
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.exception.AccountBookException
import com.beltezo.helper.BizBookHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.model.Message
import me.drakeet.multitype.Items
import org.json.JSONArray
import org.json.JSONObject

/**
 * Always false, so hasRedPoint is false whenever a main service URL exists.
 */
val isNewFeatureShown: Boolean
    @SuppressLint("CheckResult")
    get() = false
/**
 * Prefers the remote config and uses the local loader only when that is empty. It is true only
 * when the JSON holds a non-empty url, and a non-JSON string throws JSONException to the caller.
 */
val hasMainServiceUrl: Boolean
    get() {
        var config = WidgetManager.getInstance().getBookConfig("main_service_config")
        if (TextUtils.isEmpty(config)) {
            config = LocalConfigLoader.loadConfig("main_service_config")
            if (TextUtils.isEmpty(config)) {
                return false
            }
        }
        return !TextUtils.isEmpty(JSONObject(config).optString("url"))
    }
/**
 * A known funId seeds the title, icon and id from the entrance config. Non-empty JSON title, icon
 * and targetUrl then override those fields. An unknown funId leaves a default item with no funId.
 */
fun parseFunctionConfig(jsonStr: String): MoreFunctionItem {
    val config = JsonUtils3.fromJsonClass(FunctionConfigBean::class.java, jsonStr)
    var item = MoreFunctionItem()
    if (FunctionEntranceConfig.entriesById.containsKey(config.funId)) {
        FunctionEntranceConfig.entriesById[config.funId]?.let {
            item = MoreFunctionItem(
                title = it.displayName,
                iconRes = it.iconRes,
                funId = config.funId
            )
        }
    }
    if (!config.title.isNullOrEmpty()) {
        item.title = config.title ?: ""
    }
    if (!config.icon.isNullOrEmpty()) {
        item.iconUrl = config.icon ?: ""
    }
    if (!config.targetUrl.isNullOrEmpty()) {
        item.targetUrl = config.targetUrl ?: ""
    }
    // This tests the JSON title, not the item title, so an entry whose title comes only from the
    // entrance config gets no unread dot here.
    if (config.title == "消息") {
        item.isShowRedDot = hasUnreadMessages()
    }
    return item
}
/**
 * Each JSON tab becomes a pair of its title and the items that parseFunctionItem accepts. Rejected
 * items are dropped, and a tab with no items array is kept with no items.
 */
val buildMoreTabs: ArrayList<Pair<String, Items>>
    get() {
        val moreTabs = ArrayList<Pair<String, Items>>()
        try {
            var moreTabsStr = WidgetManager.getInstance().getBookConfig("more_page_tabs")
            if (TextUtils.isEmpty(moreTabsStr)) {
                // The local fallback file is chosen by whether the current book is a business
                // book; if both sources are empty, the list stays empty.
                moreTabsStr =
                    LocalConfigLoader.loadConfig(if (BizBookHelper.isBizBook()) "more_page_tabs_for_bizbook" else "more_page_tabs")
            }
            if (!moreTabsStr.isNullOrEmpty()) {
                val tabsJsonArray = JSONArray(moreTabsStr)
                val n = tabsJsonArray.length()
                for (i in 0 until n) {
                    val tabJsonObject = tabsJsonArray.optJSONObject(i)
                    val title = tabJsonObject.optString("title")
                    val itemsJsonArray = tabJsonObject.optJSONArray("items")
                    val items = Items()
                    if (itemsJsonArray != null) {
                        val m = itemsJsonArray.length()
                        for (j in 0 until m) {
                            val itemJsonObject = itemsJsonArray.optJSONObject(j)
                            val item =
                                parseFunctionItem(itemJsonObject)
                            if (item != null) {
                                items.add(item)
                            }
                        }
                    }
                    moreTabs.add(Pair(title, items))
                }
            }
        } catch (e: Exception) {
            // Any parse error, including a missing tab or item object, ends parsing here; tabs
            // completed before it are still returned.
            LogHelper.logCaught("", "MyMoney", "MoreViewModel", e)
        }
        return moreTabs
    }
/**
 * Business books get no common functions. Otherwise the result is a single pair, filled from the
 * saved JSON array or, when that preference is empty, with message (with its unread dot),
 * account-book sync and QR-scan entries.
 */
fun buildCommonFunctions(): ArrayList<Pair<String, Items>> {
    val commonFunctions = ArrayList<Pair<String, Items>>()
    val itemList = Items()
    if (BizBookHelper.isBizBook()) {
        return ArrayList()
    }
    if (AccountBookPreferences.getDefault().getMoreCommonFunctionConfig().isEmpty()) {

        FunctionEntranceConfig.messageEntry.let {
            itemList.add(
                MoreFunctionItem(
                    title = it.displayName,
                    iconRes = it.iconRes,
                    isShowRedDot = hasUnreadMessages(),
                    funId = it.id
                )
            )
        }
        FunctionEntranceConfig.syncAccountBookEntry.let {
            itemList.add(
                MoreFunctionItem(
                    title = it.displayName,
                    iconRes = it.iconRes,
                    funId = it.id
                )
            )
        }
        FunctionEntranceConfig.qrScanEntry.let {
            itemList.add(
                MoreFunctionItem(
                    title = it.displayName,
                    iconRes = it.iconRes,
                    funId = it.id
                )
            )
        }
    } else {
        val functionStr = AccountBookPreferences.getDefault().getMoreCommonFunctionConfig()
        // Unlike buildMoreTabs, malformed saved JSON is not caught here and throws out of this
        // function.
        val functionArray = JSONArray(functionStr)
        val length1 = functionArray.length()
        for (i in 0 until length1) {
            val itemJsonObject = functionArray.optJSONObject(i).toString()
            itemList.add(parseFunctionConfig(itemJsonObject))
        }
    }
    commonFunctions.add(Pair("常用功能", itemList))
    return commonFunctions
}
val hasRedPoint: Boolean
    get() = if (hasMainServiceUrl) isNewFeatureShown else hasUnreadFunctionRedPoint
/**
 * True when some tab item shows a red dot and its title is not in the stored red-point status.
 * Every tab is rebuilt through buildMoreTabs on each read.
 */
val hasUnreadFunctionRedPoint: Boolean
    get() {
        val pageRedPointStatus = CommonPreferences.getMorePageRedPointStatus()
        for (pair in buildMoreTabs) {
            for (item in pair.second) {
                if (item is MoreFunctionItem) {
                    if (item.isShowRedDot && !pageRedPointStatus.contains(
                            item.title
                        )
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }
/**
 * Missing fields default to empty strings, showRedDot counts only the exact string "1", and
 * shareParams is kept as its JSON text.
 */
fun parseFunctionItem(itemJsonObject: JSONObject): MoreFunctionItem? {
    val message = itemJsonObject.optString("message", "")
    val iconUrl = itemJsonObject.optString("iconUrl", "")
    val targetUrl = itemJsonObject.optString("link", "")
    val isShowRedDotStr = itemJsonObject.optString("showRedDot", "0")
    val tipImageUrl = itemJsonObject.optString("tipImageUrl", "")
    val shareParams = itemJsonObject.optJSONObject("shareParams")
    val shareInfo = shareParams?.toString() ?: ""
    val minOsVersion = itemJsonObject.optInt("minOsVersion")
    val minAppVersion = itemJsonObject.optInt("minAppVersion")
    // Because && binds tighter than ||, these are two separate limits, and optInt gives 0 for a
    // missing value, which turns its limit off. For example, minOsVersion 30 hides the item on SDK
    // 29, and any minAppVersion above 13001780 hides it as well.
    if ((minOsVersion > 0 && Build.VERSION.SDK_INT < minOsVersion) || 13001780  <  minAppVersion && minAppVersion > 0) {
        return null
    }
    val isShowRedDot = "1" == isShowRedDotStr
    val item = MoreFunctionItem(
        title = message,
        iconUrl = iconUrl,
        isShowRedDot = isShowRedDot,
        targetUrl = targetUrl,
        shareInfo = shareInfo,
        tagUrl = tipImageUrl
    )
    // Message-center items ignore the JSON flag and show a dot only while unread messages remain.
    if (item.isMessageCenter()) {
        item.isShowRedDot = hasUnreadMessages()
    }
    return item
}
/**
 * Removes null and expired entries from the returned list in place, then reports whether any
 * remain.
 */
fun hasUnreadMessages(): Boolean {
    val messageList: MutableList<Message?>? =
        BookServiceHolder.getDefault().getMessageService().getMessageList()
    var excludeExpiredMessageCount = 0
    if (messageList != null) {
        val iterator = messageList.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (message == null || isMessageExpired(message)) {
                iterator.remove()
            }
        }
        excludeExpiredMessageCount = messageList.size
    }
    return excludeExpiredMessageCount > 0
}
val badgeText: String
    get() {
        // Business books use the current book's latest transaction time, and other books use
        // earliestBookTime; a time of 0 or less gives an empty string.
        val timestamp: Long = if (BizBookHelper.isBizBook()) {
            val currentBook = AccountBookManager.getInstance().currentBook
            ServiceRegistry.getInstance(currentBook).getTransactionService().latestTransactionTime
        } else {
            earliestBookTime
        }
        return if (timestamp <= 0) "" else timestamp.toString()
    }
/**
 * The smallest positive time across local and business books, or 0 when there is none or a lookup
 * fails.
 */
val earliestBookTime: Long
    get() {
        var timestamp: Long = 0
        try {
            val books = AccountBookService.getAccountBooks()
            // A null book list throws here; the catch logs it and the result stays 0.
            val localBookTime: Long = getEarliestTime(books!!)
            val bizBooks = AccountBookService.getBizAccountBooks()
            val bizBookTime: Long
            if (bizBooks == null || bizBooks.isEmpty()) {
                timestamp = localBookTime
            } else {
                bizBookTime = getEarliestTime(bizBooks)
                // The business time wins only when it is positive and the local time is 0 or
                // later. Local 300 with business 500 gives 300, and local 0 with business 500
                // gives 500.
                if (bizBookTime > 0 && (localBookTime == 0L || bizBookTime < localBookTime)) {
                    timestamp = bizBookTime
                } else {
                    timestamp = localBookTime
                }
            }
        } catch (e: AccountBookException) {
            LogHelper.logCaught("", "MyMoney", "MoreViewModel", e)
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "MoreViewModel", e)
        }
        return timestamp
    }
/**
 * Counts messages left after nulls and expired entries are pruned in place. With no current book,
 * it merges messages targeted at the account (when a name exists) with type-0 messages, then sorts
 * them by Message's natural order.
 */
val unreadMessageCount: Int
    get() {
        val messageList: MutableList<Message?>?
        messageList = if (AccountBookManager.getInstance().getCurrentBook() == null) {
            // 获取应该在没有账本的时候展现的消息
            val tempList: MutableList<Message?> = ArrayList<Message?>()
            val messageService = ServiceManager.getInstance().getMessageService()
            val accountName = AccountManager.getAccountName()
            if (!TextUtils.isEmpty(accountName)) {
                tempList.addAll(messageService.getMessagesByTarget(accountName, 0))
            }
            tempList.addAll(messageService.getMessagesByType(0))
            java.util.Collections.sort(tempList)
            tempList
        } else {
            BookServiceHolder.getDefault().getMessageService().getMessageList()
        }
        var excludeExpiredMessageCount = 0
        if (messageList != null) {
            val iterator = messageList.iterator()
            while (iterator.hasNext()) {
                val message = iterator.next()
                if (message == null || isMessageExpired(message)) {
                    iterator.remove()
                }
            }
            excludeExpiredMessageCount = messageList.size
        }
        return excludeExpiredMessageCount
    }
val Activity.screenDensityDpi: Int
    get() {
        val metric = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metric)
        return metric.densityDpi
    }
/**
 * Keeps the smallest positive latestTransactionTime among the books: 0, 800, 500 gives 500, and
 * all zeros give 0.
 */
fun getEarliestTime(books: List<AccountBookVo>): Long {
    var earliestBookTime: Long = 0
    for (book in books) {
        val serviceHolder = ServiceRegistry.getInstance(book)
        val timestamp = serviceHolder.getTransactionService().latestTransactionTime
        if (timestamp <= 0) continue
        if (earliestBookTime == 0L || timestamp < earliestBookTime) {
            earliestBookTime = timestamp
        }
    }
    return earliestBookTime
}
/**
 * A clientExpiredTime of 0 never expires; otherwise the message expires once the current time
 * reaches it.
 */
fun isMessageExpired(message: Message): Boolean {
    return message.clientExpiredTime != 0L && System.currentTimeMillis() >= message.clientExpiredTime
}
