package com.beltezo.biz.main.cul

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.CustomerServiceVisBmsConfigHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.router.RoutePathHelper
import com.ixterio.cometengine.model.query.filter.Filter
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.parser.node.data.EmbedDataNode
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern
import unnamed.AccountBookUtils
import unnamed.BaseApplication
import unnamed.BookKeepingNavigator
import unnamed.RecordCodes
import unnamed.CustomerServiceHelper
import unnamed.DataNavigator
import unnamed.DateUtil
import unnamed.JsonUtils3
import unnamed.LocalConfigLoader
import unnamed.LogHelper
import unnamed.ToastUtils
import unnamed.TransactionFilter
import unnamed.WidgetManager
import unnamed.WxMiniProgramHelper

/**
 * Every method reads global helpers such as MRouter, WidgetManager and ToastUtils. No field is
 * kept between calls.
 */
object CULRouter: DataNavigator {
    /**
     * Only String, Int and Double values reach the postcard. Values of any other type, such as a
     * Long or a Boolean, are skipped without error, so mapOf("n" to 5L) adds no extra.
     */
    override fun buildIntent(context: Context, path: String, paramMap: Map<String, Any>): Intent {
        val postcard = MRouter.get().build(path).postcard
        paramMap.forEach { (key, value) ->
            when (value) {
                is String -> postcard.withString(key, value)
                is Int -> postcard.withInt(key, value)
                is Double -> postcard.withDouble(key, value)
            }
        }
        val intent = MRouter.intent(context, postcard)
        // Setting the package means the intent can resolve only to components inside this
        // application.
        intent.setPackage(BaseApplication.application.packageName)
        return intent
    }

    /**
     * The order of checks matters. The customer-service link starts with "UniversalLink@", so it
     * must be tested before the "@" split below, or it would go to navigateByScheme as an ordinary
     * UniversalLink. An empty URL returns without any feedback.
     */
    override fun openPage(context: Context, url: String) {
        if (url.isEmpty()) {
            return
        }
        try {
            if (isCustomerServiceLink(url)) {
                // The clicked URL itself is not opened. The link comes from the loaded config in
                // the callback, and the callback's Boolean and third String arguments are ignored.
                CustomerServiceVisBmsConfigHelper.loadVisOrBMSConfig(
                    "ZBSYDBLKFRK",
                    "customer_service_config"
                ) { _: Boolean, link: String, _: String ->
                    CustomerServiceHelper.openLink(
                        context,
                        link
                    )
                }
            } else if (isScreenUrl(url)) {
                navigateByScreen(context, url)
            } else {
                val index = url.indexOf("@")
                if (index != -1) {
                    navigateByScheme(context, url, index)
                } else {
                    MRouter.get().build(Uri.parse(url)).navigation(context)
                }
            }
        } catch (th: Throwable) {
            // Every Throwable is logged and swallowed here, including a JSONException from
            // navigateByScreen, so a bad URL never crashes the caller.
            LogHelper.logCaught("COMET", "MyMoney", "CULRouter", th)
        }
    }

    /**
     * The JSON is decoded into a Transaction. Balance, liability and creditor change records are
     * refused with a toast, and every other trade type opens the editor. If decoding fails, the
     * error is only logged and nothing opens.
     */
    override fun openWithParams(context: Context, data: JSONObject) {
        runCatching {
            JsonUtils3.fromJsonClass(Transaction::class.java, data.toString())
        }.onSuccess { transaction ->
            if (transaction.tradeType == TradeType.BALANCE_CHANGED.value || transaction.tradeType == TradeType.LIABILITY_CHANGED.value || transaction.tradeType == TradeType.CREDITOR_CHANGED.value) {
                // The toast puts the trade type's title inside a "sorry, cannot be edited"
                // message.
                ToastUtils.showToast("抱歉，" + TradeType.getTitleByValue(transaction.tradeType) + "不可以编辑")
            } else {
                BookKeepingNavigator.openTransactionEditor(context, transaction)
            }
        }.onFailure { th ->
            LogHelper.logCaught("COMET", "MyMoney", "CULRouter", th)
        }
    }

    /**
     * An empty list does nothing. The position is passed through as given, and the preview opens
     * in look-only mode.
     */
    override fun openIdList(context: Context, imageUrlList: List<String>, position: Int) {
        if (imageUrlList.isNotEmpty()) {
            val intent = Intent(
                context,
                PhotoPreviewActivity::class.java
            )
            intent.putStringArrayListExtra(
                "extra_path_list",
                ArrayList(imageUrlList)
            )
            intent.putExtra("extra_only_look", true)
            intent.putExtra(
                "extra_item_position",
                position
            ) // 设置展示的图片位置
            intent.putExtra(
                "extra_photo_type",
                3
            )
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Dispatches on the vtable name. "book" and any name not listed do nothing, and only the
     * "forumCommunity" branch reads dataJson directly.
     */
    override fun openDataDetail(
        context: Context,
        bookId: String,
        dataSourceNode: DataSourceNode,
        range: TimeRange?,
        dataJson: JSONObject?
    ) {
        LogHelper.logLazy("CULRouter") {
            "Start Route, Vtable：${dataSourceNode.vtable},Relate accountBooKId: $bookId, globalTimeRange : $range, data: $dataJson"
        }

        when (dataSourceNode.vtable) {
            "period-statistics-summary","statistics-summary" -> {
                // Both summary vtables follow the same query-filter path, with dataJson supplying
                // the tapped group.
                navigateByQuery(context, bookId, dataSourceNode, dataJson, range)
            }
            "transaction" -> {
                navigateByTransaction(context, bookId, dataSourceNode, range)
            }
            "account-summary" -> MRouter.get().build("/cloudbook/cloud_category_tag_activity")
                .withString("accountBookId",bookId)
                .withString("extra_tag_type", TagTypeForPicker.Account.value)
                .navigation(context)
            "budget" -> navigateToBudget(context,bookId,dataSourceNode,range)
            "book" -> {
            }
            "_trans_card" -> {
                // A trans card navigates only when the node carries embedded data. Otherwise the
                // tap is ignored.
                val node = dataSourceNode.embedDataNode
                if(node != null) {
                    navigateByTransCard(context,node,range)
                }
            }
            "forumCommunity" -> {
                // Without the tapped row's JSON there is no post to open.
                if(dataJson == null) {
                    return
                }
                // optString returns "" for a missing key, so the URL would then end in "tid=".
                val postId: String  = dataJson.optString("post_id")
                val url = "https://bbs.example/forum.php?mod=viewthread&tid=$postId"
                MRouter.get().build("/forum/detail")
                    .withString("url",url)
                    .navigation(context)
            }
        }
    }

    /**
     * Copies each field to the same-named field, one by one, with no conversion. A field added to
     * either class reaches SuperTransActivity only if it is also assigned here.
     */
    fun toCloudTransFilter(cTransFilter: TransactionFilter): CloudTransFilter {
        return CloudTransFilter().also {
            it.id = cTransFilter.id
            it.bookId = cTransFilter.bookId
            it.name = cTransFilter.name
            it.businessTypes = cTransFilter.businessTypes
            it.businessTypesDisplayName = cTransFilter.businessTypesDisplayName
            it.dateInterval = cTransFilter.dateInterval
            it.categoryIds = cTransFilter.categoryIds
            it.firstCategoryIds = cTransFilter.firstCategoryIds
            it.categoryDisplayName = cTransFilter.categoryDisplayName
            it.accountIds = cTransFilter.accountIds
            it.accountDisplayName = cTransFilter.accountDisplayName
            it.merchantIds = cTransFilter.merchantIds
            it.merchantDisplayName = cTransFilter.merchantDisplayName
            it.projectIds = cTransFilter.projectIds
            it.projectDisplayName = cTransFilter.projectDisplayName
            it.creatorIds = cTransFilter.creatorIds
            it.creatorDisplayName = cTransFilter.creatorDisplayName
            it.memberIds = cTransFilter.memberIds
            it.memberDisplayName = cTransFilter.memberDisplayName
            it.startTime = cTransFilter.startTime
            it.endTime = cTransFilter.endTime
            it.minAmount = cTransFilter.minAmount
            it.maxAmount = cTransFilter.maxAmount
            it.remark = cTransFilter.remark
            it.fuzzWord = cTransFilter.fuzzWord
            it.categoryTypes = cTransFilter.categoryTypes
        }
    }

    /**
     * Narrows the filter to the tapped group. Non-time keys replace the id list with the single
     * group_id and append group_name to the matching display-name list. Time keys parse group_name
     * into a start and end in milliseconds, stored as strings. A parse failure is swallowed and
     * leaves the times unchanged, and an unknown key changes nothing.
     */
    fun applyGroupFilter(dataJson: JSONObject?, filter: CloudTransFilter, groupKey: String?) {
        if (dataJson == null) {
            return
        }
        val id: String? = dataJson.optString("group_id")
        // optString yields "" for a missing group_id, so this length check is what stops a call
        // with no group.
        if ((id?.length?:0) <= 0) {
            return
        }
        val ids = arrayListOf(id!!)
        val name = dataJson.optString("group_name")
        //拼接交易筛选条件
        if (groupKey == SuperTransBottomGroup.CATEGORY_FIRST.key) {
            filter.firstCategoryIds = ids
            filter.categoryDisplayName.add(name)
        } else if (groupKey == SuperTransBottomGroup.CATEGORY_SECOND.key) {
            filter.categoryIds = ids
            filter.categoryDisplayName.add(name)
        } else if (groupKey == SuperTransBottomGroup.ACCOUNT.key) {
            filter.accountIds = ids
            filter.accountDisplayName.add(name)
        } else if (groupKey == SuperTransBottomGroup.MEMBER.key) {
            filter.memberIds = ids
            filter.memberDisplayName.add(name)
        } else if (groupKey == SuperTransBottomGroup.MERCHANT.key) {
            filter.merchantIds = ids
            filter.merchantDisplayName.add(name)
        } else if (groupKey == SuperTransBottomGroup.PROJECT_FIRST.key
            || groupKey == SuperTransBottomGroup.PROJECT_SECONDARY.key
        ) {
            filter.projectIds = ids
            filter.projectDisplayName.add(name)
        } else if (groupKey == SuperTransBottomGroup.USER.key) {
            filter.creatorIds = ids
            filter.creatorDisplayName.add(name)
        } else if (groupKey == SuperTransBottomGroup.TIME_DATE.key) {
            try {
                // For example, "2022年07月15日" gives a start at midnight of that day in the default
                // time zone and an end from DateUtil.getDayEnd.
                val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                val dayData = sdf.parse(name)
                if (dayData != null) {
                    filter.startTime = dayData.time.toString()
                    filter.endTime = DateUtil.getDayEnd(dayData.time)
                        .toString()
                }
            } catch (e: Throwable) {
            }
        } else if (groupKey == SuperTransBottomGroup.TIME_WEEK.key) {
            try {
                // 2022年23周
                val sdf = SimpleDateFormat("yyyy年W周", Locale.getDefault())
                val result = sdf.parse(name)
                if (result != null) {
                    val weekCalendar = Calendar.getInstance()
                    weekCalendar.time = result
                    val calendar = Calendar.getInstance()
                    calendar[weekCalendar[Calendar.YEAR], Calendar.JANUARY] = 1 //设置成这一年的第一天
                    if (weekCalendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                        weekCalendar.add(Calendar.WEEK_OF_YEAR, -1) // 周日则退回上一周
                    }
                    weekCalendar.add(Calendar.DATE, 1) // 日期加1,移动到周一
                    var startTime = weekCalendar.timeInMillis
                    val currentYear = weekCalendar[Calendar.YEAR] // 判断一下这一周是否跨年了
                    weekCalendar.add(Calendar.DATE, 6) // 日期加6,移动到周日
                    var endTime = weekCalendar.timeInMillis // 这周日的日期
                    // When the start and end fall in different years, a name containing "1周" keeps
                    // only the part in the end's year. Any other week keeps only the part in the
                    // start's year.
                    if (currentYear != weekCalendar[Calendar.YEAR]) { // 跨年时按年份截断
                        if (name.contains("1周")) {
                            startTime = DateUtil.getYearStartTime(endTime)
                        } else {
                            // Calendar months are zero-based, so 11 is December.
                            weekCalendar.set(currentYear, 11, 31, 23, 59, 59)
                            endTime = weekCalendar.timeInMillis // 设置成当年的12月31号23:59:59
                        }
                    }
                    filter.startTime = startTime.toString()
                    filter.endTime = DateUtil.getDayEnd(endTime).toString()
                }
            } catch (e: Throwable) {
            }
        } else if (groupKey == SuperTransBottomGroup.TIME_MONTH.key) {
            try {
                //2022年07月
                val sdf = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
                // "2022年07月" parses to the first instant of 1 July 2022, and the end comes from
                // DateUtil.getMonthEndDate.
                val result = sdf.parse(name)
                if (result != null) {
                    val monthCalendar = Calendar.getInstance()
                    monthCalendar.time = result
                    filter.startTime = monthCalendar.timeInMillis.toString()
                    filter.endTime = DateUtil.getMonthEndDate(monthCalendar).time.toString()
                }
            } catch (e: Throwable) {
            }
        } else if (groupKey == SuperTransBottomGroup.TIME_QUARTER.key) {
            try {
                // 2020年1季度
                val quarter = name.split("年")[0]
                val quarterIndex = name.substring(quarter.length + 1, name.length - 2)
                val quarterCalendar = Calendar.getInstance()
                quarterCalendar[Calendar.YEAR] = quarter.toInt()
                quarterCalendar[Calendar.MONTH] = quarterIndex.toInt() * 3 - 1 // 设置成这个季度的任意一个月
                filter.startTime = DateUtil.getQuarterStart(quarterCalendar.timeInMillis)
                    .toString()
                filter.endTime = DateUtil.getQuarterEnd(quarterCalendar.timeInMillis).toString()
            } catch (e: Throwable) {
            }
        } else if (groupKey == SuperTransBottomGroup.TIME_YEAR.key) {
            try {
                // "2022年" gives year 2022, and DateUtil supplies that year's first and last
                // instants.
                val sdf = SimpleDateFormat("yyyy年", Locale.getDefault())
                val result = sdf.parse(name)
                if (result != null) {
                    val yearCalendar = Calendar.getInstance()
                    yearCalendar.time = result
                    val year = yearCalendar[Calendar.YEAR]
                    filter.startTime = DateUtil.getYearStart(year).toString()
                    filter.endTime = DateUtil.getYearEnd(year).toString()
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun isScreenUrl(url: String): Boolean {
        return url.startsWith("Screen://")
    }

    /**
     * Matches only this exact prefix, so any query parameters may follow the "?".
     */
    fun isCustomerServiceLink(url: String): Boolean {
        return url.startsWith(
            "UniversalLink@https://t.example/wxCustomerService?"
        )
    }

    /**
     * If the user lacks view permission, only a toast is shown. A null filter with a range becomes
     * an empty Filter, so the range still applies. A null filter with no range opens the
     * unfiltered list.
     */
    fun navigateByCulFilter(
        context: Context,
        culFilter: Filter?,
        bookId:String,
        dataJson: JSONObject?,
        range: TimeRange?
    ) {
        if(!WidgetManager.cloudBook().checkPermission(RecordCodes.viewCode)) {
            showNoPermission()
            return
        }
        var filter = culFilter
        if (range != null && filter == null) {
            filter = Filter()
        }
        if (filter == null) {
            SuperTransActivity.startWithExtras(
                context,
                SourceFrom.CUL_COMET,
                relateAccountBookId = bookId
            )
            return
        }

        LogHelper.logLazy("CULRouter") {
            "navigateByCulFilter, filter:$filter, model: $dataJson"
        }

        //拼接交易筛选条件
        val groupKey: String? = dataJson?.optString("group_key")
        // A PROJECT key is mapped to PROJECT_SECONDARY, so applyGroupFilter's project branch
        // matches and the list groups by the secondary level.
        val newKey: String? = if(groupKey == SuperTransBottomGroup.PROJECT.key) SuperTransBottomGroup.PROJECT_SECONDARY.key else groupKey
        // The group narrowing is applied after this conversion, so the tapped group's ids and
        // times overwrite those from the query filter.
        val cTransFilter = filter.convertToCTransFilter("build-in-transaction", range)
        val cloudFilter = toCloudTransFilter(cTransFilter)
        applyGroupFilter(dataJson, cloudFilter, newKey)

        SuperTransActivity.startWithExtras(context, SourceFrom.CUL_COMET, filter = cloudFilter, groupBy = newKey, relateAccountBookId = bookId)
    }

    /**
     * Works only when bookId equals the current book; otherwise it logs and returns. If the query
     * has no filterIn list, nothing opens. Only the first value of each column is used, and a
     * missing column is sent as "".
     */
    fun navigateToBudget(
        context: Context,
        bookId: String,
        node: DataSourceNode,
        range: TimeRange?
    ) {
        if(bookId != AccountBookUtils.getCurrentBookName()){
            LogHelper.logDebug("CULRouter","CrossBook query not allow navigate" )
            return
        }

        val query = node.queryNode?.query
        val filters = query?.filter?.filterIn
        var budgetTypeStr: Any = ""
        var recurType:Any = ""
        var subjectType:Any = ""
        if(filters != null) {
            filters.forEach {
                when(it.column) {
                    "recurrence_type" -> {
                        // Engine recurrence names are mapped to budget names, for example
                        // "Quarterly" becomes "Season". Names not listed pass through unchanged.
                        recurType = when(val type = it.values[0] as String) {
                            "Monthly" -> {
                                "Month"
                            }
                            "Quarterly" -> {
                                "Season"
                            }
                            "Annual" -> {
                                "Year"
                            }
                            "Daily" -> {
                                "Day"
                            }
                            "Weekly" -> {
                                "Week"
                            }
                            else -> {
                                type
                            }
                        }
                    }
                    "budget_type" -> {
                        budgetTypeStr = it.values[0]
                    }
                    "dimension" -> {
                        subjectType= it.values[0]
                    }
                }
            }
            val queryParam = mutableMapOf(
                "budget_type" to budgetTypeStr.toString(),
                "recurrence_type" to recurType.toString(),
                "subject_type" to subjectType.toString(),
            )

            if(range != null) {
                // A null bound on either side of the range is sent as "".
                queryParam["start_time"] = range.from ?: ""
                queryParam["end_time"] = range.to ?: ""
            }

            val cloudBookProvider = WidgetManager.cloudBook()
            cloudBookProvider.navigationToBudget(context, 7000, queryParam)
        }
    }

    fun navigateByQuery(
        context: Context,
        bookId: String,
        node: DataSourceNode,
        dataJson: JSONObject?,
        range: TimeRange?
    ) {
        // The filter may be null, which leads to the unfiltered list unless a range is given.
        val filter = node.queryNode?.query?.filter
        navigateByCulFilter(context, filter, bookId,dataJson, range)
    }

    fun navigateByTransCard(
        context: Context,
        node: EmbedDataNode,
        range: TimeRange?
    ) {
        LogHelper.logDebug("CULRouter", "navigateByTransCard: ${node.data}")
        val filter = node.queryFilter
        // Uses the card's own book id rather than the caller's. It passes no row JSON, so no group
        // narrowing is applied.
        navigateByCulFilter(context, filter, node.accountBookID,null, range)
    }

    fun navigateByTransaction(
        context: Context,
        bookId:String,
        node: DataSourceNode,
        range: TimeRange?
    ) {
        // Only a time range of today, this week, this month or this year opens a list, and the
        // first matching check wins. A missing time range or any other range does nothing.
        if(!WidgetManager.cloudBook().checkPermission(RecordCodes.viewCode)) {
            showNoPermission()
            return
        }
        fun getFilter(defaultKey: String): CloudTransFilter? {
            // Returns null when the query has no filter, and the list then opens with no filter.
            return node.queryNode?.query?.filter?.convertToCTransFilter(defaultKey, range)?.let { toCloudTransFilter(it) }
        }

        val timeRange = node.queryNode?.query?.filter?.timeRange
        if (timeRange != null) {
            if (timeRange.isToday()) {
                val filter = getFilter("build-in-today")
                SuperTransActivity.startWithExtras(context, SourceFrom.TODAY, filter = filter, relateAccountBookId = bookId)
            } else if (timeRange.isCurrentWeek()) {
                val filter = getFilter("build-in-this-week")
                SuperTransActivity.startWithExtras(context, SourceFrom.WEEK, filter = filter, relateAccountBookId = bookId)
            } else if (timeRange.isCurrentMonth()) {
                val filter = getFilter("build-in-this-month")
                SuperTransActivity.startWithExtras(context, SourceFrom.MONTH, filter = filter, relateAccountBookId = bookId)
            } else if (timeRange.isCurrentYear()) {
                val filter = getFilter("build-in-transaction")
                SuperTransActivity.startWithExtras(context, SourceFrom.YEAR, filter = filter, relateAccountBookId = bookId)
            }
        }
    }


    @Throws(JSONException::class)
    fun navigateByScreen(context: Context, url: String) {
        val pattern = Pattern.compile("^Screen://(\\w+)")
        val matcher = pattern.matcher(url)
        if (matcher.find()) {
            val screenName = matcher.group(1) ?: return
            when (screenName) {
                BarNavigate.Account.navigateKey -> MRouter.get()
                    .build("/cloudbook/cloud_category_tag_activity")
                    .withString("extra_tag_type", TagTypeForPicker.Account.value)
                    .navigation(context)
                BarNavigate.Category.navigateKey -> MRouter.get()
                    .build("/cloudbook/cloud_category_tag_activity")
                    .withString("extra_tag_type", TagTypeForPicker.PayoutCategory.value)
                    .navigation(context)
                BarNavigate.Project.navigateKey -> MRouter.get()
                    .build("/cloudbook/cloud_category_tag_activity")
                    .withString("extra_tag_type", TagTypeForPicker.Project.value)
                    .navigation(context)
                BarNavigate.Member.navigateKey -> MRouter.get()
                    .build("/cloudbook/cloud_category_tag_activity")
                    .withString("extra_tag_type", TagTypeForPicker.Member.value)
                    .navigation(context)
                BarNavigate.MemberAndRole.navigateKey -> MRouter.get()
                    .build("/cloudbook/book_keeper_list")
                    .withInt("extra_mode", 1)
                    .navigation(context)
                BarNavigate.Merchant.navigateKey -> MRouter.get()
                    .build("/cloudbook/cloud_category_tag_activity")
                    .withString("extra_tag_type", TagTypeForPicker.Merchant.value)
                    .navigation(context)
                BarNavigate.Transactions.navigateKey -> MRouter.get()
                    .build("/cloudbook/transList")
                    .navigation(context)
                BarNavigate.AddTransaction.navigateKey -> MRouter.get()
                    .build(RoutePathHelper.getCloudAddTransRoutePath())
                    .withString(
                        "extra_key_dfrom",
                        "账本首页"
                    )
                    .navigation(context)
                BarNavigate.Chart.navigateKey -> MRouter.get()
                    .build("/cloudbook/trans_report")
                    .navigation(context)
                BarNavigate.Report.navigateKey -> ActivityNavHelper.openReportHome(
                    context
                )
                BarNavigate.AppSetting.navigateKey -> MRouter.get()
                    .build("/cloudbook/cloud_setting")
                    .navigation(context)
                BarNavigate.Service.navigateKey -> {
                    // Demo-book mode blocks the service entry with a toast.
                    if (AppKv.isDemoAccBookMode) {
                        ToastUtils.showToast("当前为演示账本，不支持该功能")
                        return
                    }
                    // The book config is tried first, then the local config. The JSON's "url" is
                    // opened, and malformed JSON throws the JSONException declared above.
                    var serviceConfig =
                        WidgetManager.getConfigManager().getBookConfig("main_service_config")
                    if (TextUtils.isEmpty(serviceConfig)) {
                        serviceConfig = LocalConfigLoader.loadConfig("main_service_config")
                    }
                    if (!serviceConfig.isNullOrEmpty()) {
                        FunctionEntranceConfig.openUrl(context, JSONObject(serviceConfig).optString("url"))
                    }
                }
                BarNavigate.BudgetSetting.navigateKey -> {
                        val cloudBookProvider = WidgetManager.cloudBook()
                        cloudBookProvider.navigationToBudget(context, 7000)
                    }
                BarNavigate.Forum.navigateKey -> MRouter.get()
                    .build("/forum/bbs")
                    .navigation(context)
                BarNavigate.LoanCenter.navigateKey -> WidgetManager.cloudBook()
                    .navigationToLoanCenter(context)
                BarNavigate.CalendarTransaction.navigateKey -> MRouter.get()
                    .build("/cloudbook/calendarTrans")
                    .navigation(context)
                else -> {
                    // An unknown screen name shows a toast containing the full URL.
                    ToastUtils.showToast("暂不支持该跳转: $url")
                }
            }
        }
    }

    @Throws(JSONException::class)
    fun navigateByScheme(context: Context, url: String, index: Int) {
        val schema = url.substring(0, index)
        val content = url.substring(index + 1)
        when (schema) {
            "Native" -> {
                navigateByScreen(context, content)
            }
            "UniversalLink" -> {
                MRouter.get().build(Uri.parse(content)).navigation(context)
            }
            "Web" -> {
                MRouter.get().build("/finance/web")
                    .withString("url", content).navigation()
            }
            "WeChatApplet" -> {
                try {
                    // Content looks like "AppID=abc&Path=%2Fpages&Deployment=0". It is split on
                    // "&" before values are decoded, so an encoded %26 survives inside a value.
                    val params = content.split("&")
                    var shortId = ""
                    var path = ""
                    var version = 0
                    for (param in params) {
                        val kv = param.split("=")
                        // A pair with no "=", or with more than one, is skipped. Keys that never
                        // appear keep "" or 0.
                        if (kv.size == 2) {
                            val v = Uri.decode(kv[1]) //Decode value
                            when (kv[0]) {
                                "AppID" -> {
                                    shortId = v
                                }
                                "Path" -> {
                                    path = v
                                }
                                "Deployment" -> {
                                    // A non-numeric Deployment falls back to 0.
                                    version = v.toIntOrNull() ?: 0
                                }
                            }
                        }
                    }
                    WxMiniProgramHelper.launchMiniProgram(context, shortId, path, version)
                } catch (e: Throwable) {
                    LogHelper.logCaught("COMET", "MyMoney", "CULRouter", e)
                }
            }
            else -> {
                // Any other schema treats the content as a router URI.
                MRouter.get().build(Uri.parse(content)).navigation(context)
            }
        }
    }

    /**
     * Used by both permission checks before a transaction list opens.
     */
    fun showNoPermission() {
        ToastUtils.showToast("无查阅权限")
    }
}
