/*
 * Supports "super trans" transaction-list templates. It turns stored settings into debug text,
 * display choices, tab names, time ranges, sort orders and a TransFilterVo with readable filter
 * descriptions. It also creates and resets preset templates. isChartTabEnabled and
 * getSuperTransViewTypes read the same transTrendShowStatus JSON string from the default
 * BookSharedPreferences. fillTopPanelConfig merges the per-tab results into a map owned by the
 * caller. convertSuperTransTemplateToFilterVo calls getTimePeriodRange and
 * updateTransTypeDescription. Each normalize* function runs applyTemplateDefaults, and some then
 * run clearTemplateFilters. The create* and normalize* pairs share period and source-type codes
 * 6–14, which isTemplateSourceType and getSourceTypeName also recognise.
 */
@file:JvmName("SuperTransKt")

package com.beltezo.biz.supertrans.data.source

import android.text.TextUtils
import com.beltezo.book.R
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.model.AccountBookVo
import com.beltezo.model.invest.TransFilterDescription
import com.beltezo.model.invest.TransFilterVo
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookPeriodUtils
import unnamed.BookSharedPreferences
import unnamed.AccountGroupComparator
import unnamed.AccountTransComparator
import unnamed.ArrayCheckUtils
import unnamed.BaseApplication
import unnamed.BookSortComparator
import unnamed.BookTransComparator
import unnamed.CategoryGroupComparator
import unnamed.CategoryTransComparator
import unnamed.CorporationGroupComparator
import unnamed.CorporationTransComparator
import unnamed.DataItemCatalog
import unnamed.DateRangeUtils
import unnamed.DateUtil
import unnamed.DayGroupComparator
import unnamed.DayTransComparator
import unnamed.DebugConfig
import unnamed.HourComparator
import unnamed.HourTransComparator
import unnamed.LogHelper
import unnamed.MemberGroupComparator
import unnamed.MemberTransComparator
import unnamed.MonthSortComparator
import unnamed.MonthTransComparator
import unnamed.PeriodType
import unnamed.ProjectGroupComparator
import unnamed.ProjectTransComparator
import unnamed.SeasonComparator
import unnamed.SeasonTransComparator
import unnamed.SecondCategoryTransComparator
import unnamed.TransactionGroupData
import unnamed.TransactionTypeHelper
import unnamed.WeekSortComparator
import unnamed.WeekTransComparator
import unnamed.YearSortComparator
import unnamed.YearTransComparator

/**
 * Support depends only on DebugConfig.isEnabled(). No template, book or preference state is
 * checked here.
 */
fun isSuperTransSupported(): Boolean {
    return DebugConfig.isEnabled()
}

// 检查源类型是否为模板源
fun isTemplateSourceType(sourceType: Int): Boolean {
    return sourceType in listOf(6, 7, 8, 9, 10, 11, 12, 13, 14)
}

/**
 * Builds a one-line debug description. The panel values are read as three (group, item) pairs at
 * indices 0–1, 2–3 and 4–5, so at least six values must be present for the indexing below to
 * succeed.
 */
fun describeSummaryPanel(summaryPanel: SuperTransTemplateConfig.SummaryPanel): String {
    val items = summaryPanel.getPanelValues()
    val refList = DataItemCatalog.getItems()

    // Each pair is resolved against the same catalog list, which is fetched once above rather than
    // once per lookup.
    val item1 = DataItemCatalog.findItemOrDefault(items[0], items[1], refList)
    val item2 = DataItemCatalog.findItemOrDefault(items[2], items[3], refList)
    val item3 = DataItemCatalog.findItemOrDefault(items[4], items[5], refList)

    return "[data1: ${item1.getLabel()}, data2: ${item2.getLabel()}, data3: ${item3.getLabel()}, " +
        "rawConfig: ${summaryPanel.jsonString}, sourceType: ${getSourceTypeName(summaryPanel.sourceType)}]"
}

/**
 * 为各 Tab 写入顶部面板的默认展示方式（chart / panel）。
 */
fun fillTopPanelConfig(
    preferences: MutableMap<String, JSONObject>
) {
    // Collects a "chart" or "panel" choice per tab key and then merges it into the caller's map
    // under "TopPanelSelectedConfig". Each isChartTabEnabled call re-reads and re-parses the
    // preference JSON.
    val topPanelConfigMap = HashMap<String, String>()

    //周/月/年/成员/商家/项目
    topPanelConfigMap["week"] = if (isChartTabEnabled("weekTrans")) "chart" else "panel"
    topPanelConfigMap["month"] = if (isChartTabEnabled("monthTrans")) "chart" else "panel"
    topPanelConfigMap["year"] = if (isChartTabEnabled("yearTrans")) "chart" else "panel"

    // The account tab has no switch lookup and is fixed to "panel".
    topPanelConfigMap["account"] = "panel"


    topPanelConfigMap["member"] = if (isChartTabEnabled("memberTrans")) "chart" else "panel"
    topPanelConfigMap["corporation"] = if (isChartTabEnabled("corporationTrans")) "chart" else "panel"
    topPanelConfigMap["project"] = if (isChartTabEnabled("projectTrans")) "chart" else "panel"


    //支出类型/收入类型
    topPanelConfigMap["categoryPayout"] = if (isChartTabEnabled("categoryPayoutTrans"))"chart" else "panel"
    topPanelConfigMap["categoryIncome"] = if (isChartTabEnabled("categoryIncomeTrans"))"chart" else "panel"

    // getOrPut adds an empty JSONObject for any tab missing from the map, so all eight keys end up
    // carrying the setting. HashMap iteration order does not matter because each key is written
    // independently.
    topPanelConfigMap.forEach { (key, value) ->
        val config = preferences.getOrPut(key) { JSONObject() }
        // A JSONException from put is swallowed, which leaves that tab's entry without the new
        // value.
        try {
            config.put("TopPanelSelectedConfig", value)
        } catch (ex: JSONException) {
        }
    }
}

/**
 * 检查 Tab 全开关
 */
fun isChartTabEnabled(tabKey: String): Boolean {
    // Parses the stored JSON string each time it is called. An empty or null string gives false
    // without parsing. Malformed JSON is logged and also gives false.
    val accountBookPreference = BookSharedPreferences.getDefault()
    val trendShowStatusInfo = accountBookPreference.transTrendShowStatus
    return if (!TextUtils.isEmpty(trendShowStatusInfo)) {
        try {
            val json = JSONObject(trendShowStatusInfo)
            // optBoolean returns false when the key is absent or not a boolean value. So
            // {"monthTrans":true} enables "monthTrans" but not "yearTrans".
            json.optBoolean(tabKey)
        } catch (ex:JSONException) {
            LogHelper.logCaught("流水","trans", "SUPER_TRANS",ex)
            false
        }
    } else {
        false
    }
}

/**
 * 读取每个模板 ID 的展示方式（chart / panel）
 */
fun getSuperTransViewTypes(): Map<Long, String>? {
    // Reads the nested "superTrans" object, which is keyed by template id strings, and maps each
    // id to "chart" (true) or "panel" (false or missing). The result is null when the preference
    // is empty, the JSON is malformed, or no "superTrans" object exists.
    val accountBookPreference = BookSharedPreferences.getDefault()
    val trendShowStatusInfo = accountBookPreference.transTrendShowStatus
    var types: MutableMap<Long, String>? = null
    try {
        if (!TextUtils.isEmpty(trendShowStatusInfo)) {
            val json = JSONObject(trendShowStatusInfo)
            val subJson = json.optJSONObject("superTrans")
            if (subJson != null) {
                // The map is created only once the nested object is found. An object with no
                // numeric keys therefore yields an empty map rather than null.
                types = HashMap()
                val keys = subJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    try {
                        // Keys are trimmed before parsing, and non-numeric keys are skipped. For
                        // example, {" 12":true,"x":true,"5":false} yields {12:"chart", 5:"panel"}.
                        val templateId = key.trim().toLongOrNull()
                        if (templateId != null) {
                            types[templateId] =
                                if (subJson.optBoolean(key, false)) "chart" else "panel"
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    } catch (ex: JSONException) {
        LogHelper.logCaught("流水","trans", "SUPER_TRANS",ex)
    }
    return types
}

/**
 * Debug names for the preset source-type codes used across this file. Null yields "NULL", and any
 * other code, including the default template's 0, yields "UNKNOWN".
 */
fun getSourceTypeName(sourceType: Int?): String {
    return when (sourceType) {
        6 -> "WEEK"
        7 -> "MONTH"
        8 -> "YEAR"
        9 -> "ACCOUNT"
        10 -> "MEMBER"
        11 -> "PROJECT"
        12 -> "CORPORATION"
        13 -> "CATEGORY_PAYOUT"
        14 -> "CATEGORY_INCOME"
        null -> "NULL"
        else -> "UNKNOWN"
    }
}

/**
 * Builds a one-line debug description. The data item is found from groupId/itemId, and timeId is
 * converted through PeriodType.fromCode for its title.
 */
fun describeTrendChart(trendChart: SuperTransTemplateConfig.TrendChart): String {
    val item = DataItemCatalog.findItem(trendChart.groupId, trendChart.itemId)
    val periodType = PeriodType.fromCode(trendChart.timeId)

    return "[data: ${item.getLabel()}, time: ${periodType.getTitle()}, " +
        "rawConfig: ${trendChart.jsonString}, sourceType = ${getSourceTypeName(trendChart.sourceType)}]"
}

/**
 * Maps a period code to a (begin, end) millisecond pair. Codes 1–4 and 10–13 depend on the given
 * book, while codes 5 and 7–9 use calendar helpers that ignore it. Any unlisted code, including 0,
 * falls back to the book's month range.
 */
fun getTimePeriodRange(accountBookVo: AccountBookVo, timePeriodType: Int): Pair<Long, Long> {
    val beginTime: Long
    val endTime: Long

    when (timePeriodType) {
        1 -> {
            // 全年
            beginTime = AccountBookPeriodUtils.getYearBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getYearEndTime(accountBookVo)
        }

        2 -> {
            beginTime = AccountBookPeriodUtils.getQuarterBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getQuarterEndTime(accountBookVo)
        }

        3 -> {
            // 月
            beginTime = AccountBookPeriodUtils.getMonthBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getMonthEndTime(accountBookVo)
        }

        4 -> {
            // 周
            beginTime = AccountBookPeriodUtils.getWeekBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getWeekEndTime(accountBookVo)
        }

        5 -> {
            beginTime = DateUtil.getTodayStart()
            endTime = DateUtil.getTodayEnd()
        }

        // Code 6 returns (0, 0) instead of computed bounds. These are the same zeros the preset
        // templates store for beginTime/endTime.
        6 -> {
            // 全部
            beginTime = 0L
            endTime = 0L
        }

        7 -> {
            beginTime = DateRangeUtils.getYesterdayStartMillis()
            endTime = DateRangeUtils.getYesterdayEndMillis()
        }

        8 -> {
            beginTime = DateRangeUtils.getLast7DaysStartMillis()
            endTime = DateRangeUtils.getTodayEndMillis()
        }

        // Code 9 ends at getCurrentDayEndMillis, while code 8 ends at getTodayEndMillis. The two
        // branches use different helpers for the end bound.
        9 -> {
            beginTime = DateRangeUtils.getLast30DaysStartMillis()
            endTime = DateRangeUtils.getCurrentDayEndMillis()
        }

        10 -> {
            beginTime = AccountBookPeriodUtils.getThisWeekBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getThisWeekEndTime(accountBookVo)
        }

        11 -> {
            beginTime = AccountBookPeriodUtils.getLastWeekBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getLastWeekEndTime(accountBookVo)
        }

        12 -> {
            beginTime = AccountBookPeriodUtils.getLastMonthBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getLastMonthEndTime(accountBookVo)
        }

        13 -> {
            beginTime = AccountBookPeriodUtils.getLastYearBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getLastYearEndTime(accountBookVo)
        }

        else -> {
            // 默认为月
            beginTime = AccountBookPeriodUtils.getMonthBeginTime(accountBookVo)
            endTime = AccountBookPeriodUtils.getMonthEndTime(accountBookVo)
        }
    }

    return Pair(beginTime, endTime)
}

/**
 * Re-sorts grouped transactions for the selected bottom-toolbar tab. The group list is sorted
 * first, then each group's own transaction list. Both comparators are built from the same per-tab
 * sort setting in config.transSort. A tab name with no branch returns early and leaves everything
 * unsorted.
 */
fun groupTransactionsByTab(superTransWrapper: TransactionGroupData,
    config: SuperTransTemplateConfig,
    defaultTab: String,) {
    val comparator: Comparator<TransactionVo>
    // Every branch must assign comparator, because it is used after the when. The else branch
    // returns so the later code never sees it unassigned.
    when (config.bottomToolbar.getSelectTabOrDefault(defaultTab)) {
        "corporation" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                CorporationGroupComparator(config.transSort.corporationSort)
            )
            comparator = CorporationTransComparator(config.transSort.corporationSort)
        }
        "account" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                AccountGroupComparator(config.transSort.accountSort)
            )
            comparator = AccountTransComparator(config.transSort.accountSort)
        }
        "member" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                MemberGroupComparator(config.transSort.memberSort)
            )
            comparator = MemberTransComparator(config.transSort.memberSort)
        }
        "season" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                SeasonComparator(config.transSort.seasonSort)
            )
            comparator = SeasonTransComparator(config.transSort.seasonSort)
        }
        "day" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                DayGroupComparator(config.transSort.daySort)
            )
            comparator = DayTransComparator(config.transSort.daySort)
        }
        "book" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                BookSortComparator(config.transSort.bookSort)
            )
            comparator = BookTransComparator(config.transSort.bookSort)
        }
        "hour" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                HourComparator(config.transSort.hourSort)
            )
            comparator = HourTransComparator(config.transSort.hourSort)
        }
        "week" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                WeekSortComparator(config.transSort.weekSort)
            )
            comparator = WeekTransComparator(config.transSort.weekSort)
        }
        "year" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                YearSortComparator(config.transSort.yearSort)
            )
            comparator = YearTransComparator(config.transSort.yearSort)
        }
        "category" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                CategoryGroupComparator(config.transSort.categorySort)
            )
            comparator = CategoryTransComparator(config.transSort.categorySort)
        }
        "month" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                MonthSortComparator(config.transSort.monthSort)
            )
            comparator = MonthTransComparator(config.transSort.monthSort)
        }
        "secondary_category" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                CategoryGroupComparator(config.transSort.secondCategorySort)
            )
            // Only an order of exactly "asc" sets group index 1. Any other value, such as "desc",
            // sets -1.
            if (config.transSort.secondCategorySort.getSortOrder() == "asc") {
                superTransWrapper.setGroupIndex(1)
            } else {
                superTransWrapper.setGroupIndex(-1)
            }
            // The loaded flag is set to true only when the second-category sort is by "name", and
            // to false otherwise.
            superTransWrapper.setLoaded(config.transSort.secondCategorySort.getSortBy() == "name")
            comparator = SecondCategoryTransComparator(config.transSort.secondCategorySort)
        }
        "project", "secondary_project" -> {
            // 排序子分组
            superTransWrapper.getGroups()?.sortWith(
                ProjectGroupComparator(config.transSort.projectSort)
            )
            comparator = ProjectTransComparator(config.transSort.projectSort)
        }
        else -> return
    }

    // 对每个子分组内的交易按新排序重新排序
    val trans = superTransWrapper.getTransactionsByKey()
    if (trans != null) {
        for ((_, value) in trans) {
            value!!.sortWith(comparator)
        }
    }
}

// 将交易类型过滤条件写入描述
fun updateTransTypeDescription(transTypeIds: LongArray?, description: TransFilterDescription?) {
    // Writes three distinct states. A null array means no filter and gets the NONE constants. An
    // empty array means all types and gets TEXT_SELECT_ALL. A non-empty array gets the type
    // labels. A null description skips every setter.
    if (transTypeIds == null) {
        description?.setTransTypeFilterDesc(TransFilterDescription.TRANS_SELECT_NONE)
        description?.setTransTypeFilterDesc2(TransFilterDescription.TEXT_SELECT_NONE)
        return
    }

    // For types [a, b], the first text is "label(a)，label(b)" joined with a full-width comma. The
    // second text is the same label list passed through joinLimitedNames with a limit of 15.
    if (transTypeIds.isNotEmpty()) {
        // 构建缩略显示 (逗号分隔)
        description?.setTransTypeFilterDesc(transTypeIds.joinToString("，") { type ->
            TransactionTypeHelper.getTypeLabel(type)
        })

        // 构建完整显示 (截断逻辑)
        description?.setTransTypeFilterDesc2(DateRangeUtils.joinLimitedNames(15, transTypeIds.map { type ->
            TransactionTypeHelper.getTypeLabel(type)
        }))
    } else {
        description?.setTransTypeFilterDesc(TransFilterDescription.TEXT_SELECT_ALL)
        description?.setTransTypeFilterDesc2(TransFilterDescription.TEXT_SELECT_ALL)
    }
}

/**
 * 将 BottomToolbar 配置名转换为 Tab index，未识别时返回默认值。
 */
fun getDefaultTabIndex(bottomToolbarConfig: String?, defaultTabIndex: Int): Int {
    // A null name and any unlisted name both return defaultTabIndex. Indices 2, 12 and 13 are
    // never produced, and "secondary_project" is not recognised here even though getTabNameByIndex
    // produces it.
    if (bottomToolbarConfig != null) {
        return when (bottomToolbarConfig) {
            "category" -> 0
            "account" -> 1
            "corporation" -> 4
            "member" -> 3
            "year" -> 5
            "season"->  6
            "month" -> 7
            "week" -> 8
            "day" -> 9
            "hour" -> 10
            "secondary_category" -> 11
            "project" -> 14
            "book" -> 100
            else -> defaultTabIndex
        }
    }
    return defaultTabIndex
}

/**
 * 将 Tab index 转换为 Tab 名称，未识别时返回 null。
 */
fun getTabNameByIndex(filterType: Int): String? {
    // This mapping is not the exact inverse of getDefaultTabIndex. Index 2 maps to "project",
    // while "project" maps to 14, and 14 maps back to "secondary_project". Codes 12, 13 and any
    // other unlisted value return null.
    when (filterType) {
        0 -> return "category"
        1 -> return "account"
        2 -> return "project"
        3 -> return "member"
        4 -> return "corporation"
        5 -> return "year"
        6 -> return "season"
        7 -> return "month"
        8 -> return "week"
        9 -> return "day"
        10 -> return "hour"
        11 -> return "secondary_category"
        14 -> return "secondary_project"
        100 -> return "book"
        else -> return null
    }
}


/**
 * 将超级流水模板配置（TransactionListTemplateVo）中的筛选条件转换为 TransFilterVo 对象。
 *
 * 此方法从模板的筛选字段（如日期范围、交易类型、分类等）中提取信息，
 * 并填充到 TransFilterVo 的相应属性中。同时构建一个详细的 TransFilterDescription 对象，
 * 该对象包含用于在UI上展示的、人类可读的筛选条件描述。
 *
 * @param templateVo 包含筛选条件的超级流水模板 VO 对象。
 * @param subCategoryListTransformer 一个函数，根据父分类 ID 获取其所有子分类列表。
 * @param categoryIdTransformer 一个函数，根据分类 ID 获取 CategoryVo 对象，用于获取分类名称。
 * @param accountIdTransformer 一个函数，根据账户 ID 获取 AccountVo 对象。
 * @param tagIdTransformer 一个函数，根据项目/成员 ID 获取 ProjectVo 对象。
 * @param corporationIdTransformer 一个函数，根据商家 ID 获取 CorporationVo 对象。
 * @return 转换后的 TransFilterVo 对象。
 */
 fun convertSuperTransTemplateToFilterVo(
    templateVo: TransactionListTemplateVo,
    subCategoryListTransformer: (Long) -> List<CategoryVo>?,
    categoryIdTransformer: (Long) -> CategoryVo?,
    accountIdTransformer: (Long) -> AccountVo?,
    tagIdTransformer: (Long) -> ProjectVo?,
    corporationIdTransformer: (Long) -> CorporationVo?,
): TransFilterVo {
    // 创建筛选条件VO
    val vo = TransFilterVo()

    // 设置交易类型
    vo.setTransTypes(DateRangeUtils.expandTransactionTypeIds(templateVo.transTypeIdArray))

    // 设置金额区间
    vo.setMinAmount(templateVo.minMoneyAmount)
    // Amounts are passed through unchanged, including null bounds.
    vo.setMaxAmount(templateVo.maxMoneyAmount)
    vo.setMemo(templateVo.memo)

    // Each id array is copied with copyOf, so the filter gets its own arrays and later edits to
    // them do not touch the template's arrays. A null array stays null, and the description code
    // below relies on that.
    vo.setCategoryIds(templateVo.firstCategoryIdArray?.copyOf())
    vo.setSecondLevelCategoryIds(templateVo.secondCategoryIdArray?.copyOf())
    vo.setAccountIds(templateVo.accountIdArray?.copyOf())
    vo.setProjectIds(templateVo.projectIdArray?.copyOf())
    vo.setMemberIds(templateVo.memberIdArray?.copyOf())
    vo.setCorporationIds(templateVo.corporationIdArray?.copyOf())

    // 设置时间范围
    val currentBookVo = AccountBookManager.getInstance().getCurrentBook()
    // Period type 0 uses the explicit range stored in the template. Any other code computes the
    // range now against the current book, so that book must be non-null or the !! throws. For
    // example, type 3 gives the current book month, and type 6 gives (0, 0).
    if (templateVo.timePeriodType == 0) {
        // 从模板里读取
        vo.setBeginTime(templateVo.beginTime)
        vo.setEndTime(templateVo.endTime)
    }else{
        // 从周期类型里面读取
        val timePeriodRange =
            getTimePeriodRange(currentBookVo!!, templateVo.timePeriodType)
        vo.setBeginTime(timePeriodRange.first)
        vo.setEndTime(timePeriodRange.second)
    }

    // --- 构建详细的筛选条件描述 ---
    val transFilterDescription = TransFilterDescription()
    // 时间描述
    transFilterDescription.setTimePeriodType(templateVo.timePeriodType)
    transFilterDescription.setTimeFilterDesc(
        DateRangeUtils.getPeriodTitle(
            transFilterDescription.getTimePeriodType(),
            templateVo.beginTime,
            templateVo.endTime
        )
    )
    transFilterDescription.setTimeFilterDesc2(transFilterDescription.getTimeFilterDesc())
    // The description is set on the vo here. The remaining sections fill in this same local
    // description object.
    vo.setTransFilterDescription(transFilterDescription)

    // 交易类型描述
    updateTransTypeDescription(
       templateVo.transTypeIdArray,
        transFilterDescription
    )

    //分类描述
    val categoryIds = templateVo.firstCategoryIdArray
    val secondLevelCategoryIds = templateVo.secondCategoryIdArray
    // Category text has three cases. Both arrays null means no filter, and both arrays non-null
    // and empty means all. Any other combination, including one null and one empty array, falls
    // through to building names.
    if (categoryIds == null && secondLevelCategoryIds == null) {
        // 分类筛选条件为null，说明没有筛选
        transFilterDescription.setCategoryFilterDesc(TransFilterDescription.CATEGORY_SELECT_NONE)
        transFilterDescription.setCategoryFilterDesc2(TransFilterDescription.TEXT_SELECT_NONE)
    } else if ((categoryIds != null && secondLevelCategoryIds != null) && (categoryIds.isEmpty()
                && secondLevelCategoryIds.isEmpty())
    ) {
        // 分类筛选条件不为null且为空，说明是“全部”
        transFilterDescription.setCategoryFilterDesc(TransFilterDescription.TEXT_SELECT_ALL)
        transFilterDescription.setCategoryFilterDesc2(TransFilterDescription.TEXT_SELECT_ALL)
    } else {
        // The LinkedHashSet keeps first-seen order and drops duplicates across both levels. For
        // example, first-level id 10 with children A and B, plus second-level ids resolving to C
        // and B, gives "A，B，C".
        val categoryNames = LinkedHashSet<String?>()
        if (ArrayCheckUtils.isNotEmptyArray(categoryIds)) {
            // 1. 通过一级分类查子分类
            categoryIds!!.asSequence()
                .flatMap { id ->
                    (subCategoryListTransformer.invoke(id) ?: emptyList()).asSequence()
                }
                .map { it.name }
                .distinct()
                .let { categoryNames.addAll(it) }
        }

        // An id that categoryIdTransformer cannot resolve contributes a null entry. The set
        // accepts it, and joinToString renders it as the text "null".
        if (ArrayCheckUtils.isNotEmptyArray(secondLevelCategoryIds)) {
            // 2. 二级分类直接查名字
            secondLevelCategoryIds!!.asSequence()
                .map { id ->
                    categoryIdTransformer.invoke(id)
                }
                .map { it?.name }
                .distinct()
                .let {
                    categoryNames.addAll(it)
                }
        }

        transFilterDescription.setCategoryFilterDesc(
            categoryNames.joinToString("，")
        )
        transFilterDescription.setCategoryFilterDesc2(
            DateRangeUtils.joinLimitedNames(15, categoryNames.toList())
        )
    }

    // Same null / non-empty / empty rule as the other sections. Ids the transformer cannot
    // resolve, and accounts whose name is null, are skipped without affecting the others.
    val accountIds = templateVo.accountIdArray
    if (accountIds == null) {
        // 账户筛选条件为null，说明没有筛选
        transFilterDescription.setAccountFilterDesc(TransFilterDescription.ACCOUNT_SELECT_NONE)
        transFilterDescription.setAccountFilterDesc2(TransFilterDescription.TEXT_SELECT_NONE)
    } else if (accountIds.isNotEmpty()) {
        // 账户筛选条件不为null且不为空，说明筛选了账户
        val accountsName: MutableList<String> = ArrayList()
        // 遍历账户ID列表，将ID转换为账户名称并添加到accountsName列表中
        for (aLong in accountIds) {
            val accountVo = accountIdTransformer.invoke(aLong)
            if (accountVo == null) {
                continue
            }
            val name = accountVo.name
            if (name != null) {
                accountsName.add(name)
            }
        }
        // 设置账户筛选描述
        transFilterDescription.setAccountFilterDesc(accountsName.joinToString("，"))
        transFilterDescription.setAccountFilterDesc2(
            DateRangeUtils.joinLimitedNames(15, accountsName)
        )
    } else {
        // 账户筛选条件为空数组，说明是“全部”
        transFilterDescription.setAccountFilterDesc(TransFilterDescription.TEXT_SELECT_ALL)
        transFilterDescription.setAccountFilterDesc2(TransFilterDescription.TEXT_SELECT_ALL)
    }

    // 设置项目筛选描述
    val projectIds = templateVo.projectIdArray
    // Projects follow the same three-state rule as accounts.
    if (projectIds == null) {
        // 项目筛选条件为null，说明没有筛选
        transFilterDescription.setProjectFilterDesc(TransFilterDescription.PROJECT_SELECT_NONE)
        transFilterDescription.setProjectFilterDesc2(TransFilterDescription.TEXT_SELECT_NONE)
    } else if (projectIds.isNotEmpty()) {
        // 项目筛选条件不为null且不为空，说明筛选了项目
        val projectsName: MutableList<String> = ArrayList()
        // 遍历项目ID列表，将ID转换为项目名称并添加到projectsName列表中
        for (aLong in projectIds) {
            // Id 0 is not looked up. It is replaced by ProjectVo.createTypeOneDefault(), whose
            // name is then listed like any other project.
            val projectVo: ProjectVo?
            if (aLong == 0L) {
                projectVo = ProjectVo.createTypeOneDefault()
            } else {
                projectVo = tagIdTransformer.invoke(aLong)
            }
            if (projectVo == null || projectVo.name == null) {
                continue
            }
            projectsName.add(projectVo.name)
        }
        // 设置项目筛选描述
        transFilterDescription.setProjectFilterDesc(projectsName.joinToString("，"))
        transFilterDescription.setProjectFilterDesc2(
            DateRangeUtils.joinLimitedNames(15, projectsName)
        )
    } else {
        // 项目筛选条件为空数组，说明是“全部”
        transFilterDescription.setProjectFilterDesc(TransFilterDescription.TEXT_SELECT_ALL)
        transFilterDescription.setProjectFilterDesc2(TransFilterDescription.TEXT_SELECT_ALL)
    }

    // 设置成员筛选描述
    val memberIds = templateVo.memberIdArray
    // Members reuse tagIdTransformer, the same lookup used for projects. The no-filter text here
    // comes from a string resource rather than a TransFilterDescription constant.
    if (memberIds == null) {
        // 成员筛选条件为null，说明没有筛选
        transFilterDescription.setMemberFilterDesc(
            BaseApplication.application.getString(R.string.trans_common_res_id_236)
        )
        transFilterDescription.setMemberFilterDesc2(TransFilterDescription.TEXT_SELECT_NONE)
    } else if (memberIds.isNotEmpty()) {
        // 成员筛选条件不为null且不为空，说明筛选了成员
        val membersName: MutableList<String> = ArrayList()
        // 遍历成员ID列表，将ID转换为成员名称并添加到membersName列表中
        for (aLong in memberIds) {
            // Id 0 becomes ProjectVo.createTypeTwoDefault(), the member counterpart of the project
            // default above.
            val projectVo: ProjectVo?
            if (aLong == 0L) {
                projectVo = ProjectVo.createTypeTwoDefault()
            } else {
                projectVo = tagIdTransformer.invoke(aLong)
            }
            if (projectVo == null || projectVo.name == null) {
                continue
            }
            membersName.add(projectVo.name)
        }
        // 设置成员筛选描述
        transFilterDescription.setMemberFilterDesc(membersName.joinToString("，"))
        transFilterDescription.setMemberFilterDesc2(
            DateRangeUtils.joinLimitedNames(15, membersName)
        )
    } else {
        // 成员筛选条件为空数组，说明是“全部”
        transFilterDescription.setMemberFilterDesc(TransFilterDescription.TEXT_SELECT_ALL)
        transFilterDescription.setMemberFilterDesc2(TransFilterDescription.TEXT_SELECT_ALL)
    }

    // 设置商家筛选描述
    val corporationIds = templateVo.corporationIdArray
    // Corporations follow the same three-state rule. Id 0 becomes CorporationVo.createDefault()
    // instead of a lookup.
    if (corporationIds == null) {
        // 商家筛选条件为null，说明没有筛选
        transFilterDescription.setCorporationFilterDesc(TransFilterDescription.CORPORATION_SELECT_NONE)
        transFilterDescription.setCorporationFilterDesc2(TransFilterDescription.TEXT_SELECT_NONE)
    } else if (corporationIds.isNotEmpty()) {
        // 商家筛选条件不为null且不为空，说明筛选了商家
        val membersName: MutableList<String> = ArrayList()
        // 遍历商家ID列表，将ID转换为商家名称并添加到membersName列表中
        for (aLong in corporationIds) {
            val corporationVo: CorporationVo?
            if (aLong == 0L) {
                corporationVo = CorporationVo.createDefault()
            } else {
                corporationVo = corporationIdTransformer.invoke(aLong)
            }
            if (corporationVo == null) {
                continue
            }
            if (corporationVo.name != null) {
                membersName.add(corporationVo.name)
            }
        }
        // 设置商家筛选描述
        transFilterDescription.setCorporationFilterDesc(membersName.joinToString("，"))
        transFilterDescription.setCorporationFilterDesc2(
            DateRangeUtils.joinLimitedNames(15, membersName)
        )
    } else {
        // 商家筛选条件为空数组，说明是“全部”
        transFilterDescription.setCorporationFilterDesc(TransFilterDescription.TEXT_SELECT_ALL)
        transFilterDescription.setCorporationFilterDesc2(TransFilterDescription.TEXT_SELECT_ALL)
    }

    // The returned vo carries the copied filter values, the resolved time range and the
    // description set above.
    return vo
}

 /**
  * Copies only the filter fields from otherTemplate: memo, time range, period type, amounts and
  * the seven id arrays. Name, createTime, ordered, createdSource, sourceType and rawConfig stay as
  * they are. A null argument returns this unchanged, and both paths return this so calls can be
  * chained.
  */
 fun TransactionListTemplateVo.copyTemplateFields(
    otherTemplate: TransactionListTemplateVo?,
): TransactionListTemplateVo {
    if (otherTemplate == null) {
        return this
    }
    // 筛选条件
    this.memo = otherTemplate.memo
    this.beginTime = otherTemplate.beginTime
    this.endTime = otherTemplate.endTime
    this.timePeriodType = otherTemplate.timePeriodType
    this.minMoneyAmount = otherTemplate.minMoneyAmount
    this.maxMoneyAmount = otherTemplate.maxMoneyAmount
    this.setTransTypes(otherTemplate.transTypeIdArray)
    this.setCategoryIds(otherTemplate.firstCategoryIdArray)
    this.setSecondCategoryIds(otherTemplate.secondCategoryIdArray)
    this.setAccountIds(otherTemplate.accountIdArray)
    this.setProjectIds(otherTemplate.projectIdArray)
    this.setMemberIds(otherTemplate.memberIdArray)
    this.setCorporationIds(otherTemplate.corporationIdArray)

    return this
}

 /**
  * Resets the account preset to its fixed name, period 6 and source type 9, then clears every
  * filter. This also empties the account ids that createAccountTemplate stored. Both results go
  * into vals before the ||, so clearTemplateFilters still runs when the first call already
  * reported a change.
  */
 fun normalizeAccountTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    val changed = applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_account_name), 6, 9
    )
    val filtersChanged = clearTemplateFilters(templateVo)
    return changed || filtersChanged
}

 /**
  * Category-income preset: period 6 and source 14, followed by a full filter clear. The result is
  * true if either step changed something.
  */
 fun normalizeCategoryIncomeTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    val changed = applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_category_income_name), 6, 14
    )
    val filtersChanged = clearTemplateFilters(templateVo)
    return changed || filtersChanged
}

 /**
  * Category-payout preset: period 6 and source 13, followed by a full filter clear.
  */
 fun normalizeCategoryPayoutTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    val changed = applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_category_payout_name), 6, 13
    )
    val filtersChanged = clearTemplateFilters(templateVo)
    return changed || filtersChanged
}

 /**
  * Corporation preset: period 6 and source 12, followed by a full filter clear.
  */
 fun normalizeCorporationTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    val changed = applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_corporation_name), 6, 12
    )
    val filtersChanged = clearTemplateFilters(templateVo)
    return changed || filtersChanged
}

 /**
  * Member preset: period 6 and source 10, followed by a full filter clear.
  */
 fun normalizeMemberTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    val changed = applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_member_name), 6, 10
    )
    val filtersChanged = clearTemplateFilters(templateVo)
    return changed || filtersChanged
}

 /**
  * Month preset: only name, times, period 3, created source and source 7 are reset. Unlike the
  * dimension presets, its filters are left as they are.
  */
 fun normalizeMonthTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    return applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_month_name), 3, 7
    )
}

 /**
  * Project preset: period 6 and source 11, followed by a full filter clear.
  */
 fun normalizeProjectTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    val changed = applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_project_name), 6, 11
    )
    val filtersChanged = clearTemplateFilters(templateVo)
    return changed || filtersChanged
}

 /**
  * Week preset: period 4 and source 6. Filters are kept, as in the month preset.
  */
 fun normalizeWeekTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    return applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_week_name), 4, 6
    )
}

 /**
  * Year preset: period 1 and source 8. Filters are kept.
  */
 fun normalizeYearTemplate(templateVo: TransactionListTemplateVo, ): Boolean {
    val application = BaseApplication.application
    return applyTemplateDefaults(
        templateVo,
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_year_name), 1, 8
    )
}


/** * 清除模板中的所有筛选条件，并恢复为默认值。
 */
 fun clearTemplateFilters(templateVo: TransactionListTemplateVo): Boolean {
    // 清除所有筛选条件

    var changed = false
    // Returns true if any field was altered. Memo and both amount bounds are reset to null.
    if (templateVo.memo != null) {
        templateVo.memo = null
        changed = true
    }

    if (templateVo.minMoneyAmount != null) {
        templateVo.minMoneyAmount = null
        changed = true
    }
    if (templateVo.maxMoneyAmount != null) {
        templateVo.maxMoneyAmount = null
        changed = true
    }

    // This array is used only for comparison. Each setter below gets its own fresh LongArray(0).
    val emptyArray = LongArray(0)
    // A null array or a non-empty array is replaced by an empty one. After the call each of the
    // seven arrays is non-null and empty, which convertSuperTransTemplateToFilterVo reads as "all"
    // rather than "no filter". For example, [3, 5] becomes [] and sets changed, while an existing
    // [] is left alone.
    if (templateVo.transTypeIdArray == null || !emptyArray
            .contentEquals(
                templateVo
                    .transTypeIdArray
            )
    ) {
        templateVo.setTransTypes(LongArray(0))
        changed = true
    }
    if (templateVo.firstCategoryIdArray == null || !emptyArray
            .contentEquals(
                templateVo
                    .firstCategoryIdArray
            )
    ) {
        templateVo.setCategoryIds(LongArray(0))
        changed = true
    }
    if (templateVo.secondCategoryIdArray == null || !emptyArray
            .contentEquals(
                templateVo
                    .secondCategoryIdArray
            )
    ) {
        templateVo.setSecondCategoryIds(LongArray(0))
        changed = true
    }
    if (templateVo.accountIdArray == null || !emptyArray
            .contentEquals(
                templateVo
                    .accountIdArray
            )
    ) {
        templateVo.setAccountIds(LongArray(0))
        changed = true
    }
    if (templateVo.projectIdArray == null || !emptyArray
            .contentEquals(
                templateVo
                    .projectIdArray
            )
    ) {
        templateVo.setProjectIds(LongArray(0))
        changed = true
    }
    if (templateVo.memberIdArray == null || !emptyArray
            .contentEquals(templateVo
                .memberIdArray)
    ) {
        templateVo.setMemberIds(LongArray(0))
        changed = true
    }
    if (templateVo.corporationIdArray == null || !emptyArray
            .contentEquals(
                templateVo
                    .corporationIdArray
            )
    ) {
        templateVo.setCorporationIds(LongArray(0))
        changed = true
    }
    return changed
}


/**
 * 应用模板的默认名称、时间与来源设置。
 */
 fun applyTemplateDefaults(
    templateVo: TransactionListTemplateVo, expectName: String, expectTimePeriodType: Int,
    expectSourceType: Int,
): Boolean {
    // 恢复成初始值
    var changed = false
    // Returns true if any field differed from the preset values, so callers can tell whether the
    // template was modified. The name is compared by string equality.
    if (templateVo.name != expectName) {
        templateVo.name = expectName
        changed = true
    }
    // Both bounds are zeroed because preset templates derive their range from timePeriodType, not
    // from stored times.
    if (templateVo.beginTime != 0L) {
        templateVo.beginTime = 0L
        changed = true
    }
    if (templateVo.endTime != 0L) {
        templateVo.endTime = 0L
        changed = true
    }
    if (templateVo.timePeriodType != expectTimePeriodType) {
        templateVo.timePeriodType = expectTimePeriodType
        changed = true
    }
    // Created source 3 is the value every create*Template preset sets. createDefaultTemplate uses
    // 2 instead.
    if (templateVo.createdSource != 3) {
        templateVo.createdSource = 3
        changed = true
    }

    if (templateVo.sourceType != expectSourceType) {
        templateVo.sourceType = expectSourceType
        changed = true
    }
    return changed
}


 /**
  * Builds a fresh account preset with period 6, zero bounds, and empty arrays for every dimension
  * except accounts. If accountIds is null, that dimension is stored as null, which the filter
  * conversion treats as no account filter. createTime and ordered each read the clock separately.
  */
 fun createAccountTemplate(accountIds: LongArray?): TransactionListTemplateVo {
    val application = BaseApplication.application
    val templateVo = TransactionListTemplateVo()
    templateVo.name =
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_account_name)
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 6
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(LongArray(0))
    templateVo.setSecondCategoryIds(LongArray(0))
    templateVo.setAccountIds(accountIds)
    templateVo.setProjectIds(LongArray(0))
    templateVo.setMemberIds(LongArray(0))
    templateVo.setCorporationIds(LongArray(0))
    templateVo.createdSource = 3
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 9
    templateVo.rawConfig = null
    return templateVo
}

/**
 * 创建关注收入分类的超级流水模板
 *
 * @return 新创建的收入分类模板对象
 */
 fun createCategoryIncomeTemplate(
    firstCategoryIds: LongArray?, secondCategoryIds: LongArray?,
): TransactionListTemplateVo {
    // Income preset with source 14 and period 6. Both category arrays are stored as given, so
    // their null/empty state decides the category text built later.
    val application = BaseApplication.application
    val templateVo = TransactionListTemplateVo()
    templateVo.name =
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_category_income_name)
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 6
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(firstCategoryIds)
    templateVo.setSecondCategoryIds(secondCategoryIds)
    templateVo.setAccountIds(LongArray(0))
    templateVo.setProjectIds(LongArray(0))
    templateVo.setMemberIds(LongArray(0))
    templateVo.setCorporationIds(LongArray(0))
    templateVo.createdSource = 3
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 14
    templateVo.rawConfig = null
    return templateVo
}

/**
 * 创建关注支出分类的超级流水模板
 *
 * @return 新创建的支出分类模板对象
 */
 fun createCategoryPayoutTemplate(
    firstCategoryIds: LongArray?, secondCategoryIds: LongArray?,
): TransactionListTemplateVo {
    // Payout preset with source 13. It is otherwise identical to the income preset, including how
    // the category arrays are stored.
    val application = BaseApplication.application
    val templateVo = TransactionListTemplateVo()
    templateVo.name =
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_category_payout_name)
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 6
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(firstCategoryIds)
    templateVo.setSecondCategoryIds(secondCategoryIds)
    templateVo.setAccountIds(LongArray(0))
    templateVo.setProjectIds(LongArray(0))
    templateVo.setMemberIds(LongArray(0))
    templateVo.setCorporationIds(LongArray(0))
    templateVo.createdSource = 3
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 13
    templateVo.rawConfig = null
    return templateVo
}

/**
 * 创建关注商家的超级流水模板
 *
 * @return 新创建的商家模板对象
 */
 fun createCorporationTemplate(corporationIds: LongArray?): TransactionListTemplateVo {
    // Corporation preset with source 12. Only the corporation ids come from the caller.
    val application = BaseApplication.application
    val templateVo = TransactionListTemplateVo()
    templateVo.name =
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_corporation_name)
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 6
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(LongArray(0))
    templateVo.setSecondCategoryIds(LongArray(0))
    templateVo.setAccountIds(LongArray(0))
    templateVo.setProjectIds(LongArray(0))
    templateVo.setMemberIds(LongArray(0))
    templateVo.setCorporationIds(corporationIds)
    templateVo.createdSource = 3
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 12
    templateVo.rawConfig = null
    return templateVo
}

/**
 * 创建关注成员的超级流水模板
 *
 * @return 新创建的成员模板对象
 */
 fun createMemberTemplate(memberIds: LongArray?): TransactionListTemplateVo {
    // Member preset with source 10. Only the member ids come from the caller.
    val application = BaseApplication.application
    val templateVo = TransactionListTemplateVo()
    templateVo.name =
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_member_name)
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 6
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(LongArray(0))
    templateVo.setSecondCategoryIds(LongArray(0))
    templateVo.setAccountIds(LongArray(0))
    templateVo.setProjectIds(LongArray(0))
    templateVo.setMemberIds(memberIds)
    templateVo.setCorporationIds(LongArray(0))
    templateVo.createdSource = 3
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 10
    templateVo.rawConfig = null
    return templateVo
}

/**
 * 创建关注月度的超级流水模板
 *
 * @return 新创建的月度模板对象
 */
 fun createMonthTemplate(): TransactionListTemplateVo {
    // Month preset with period 3 and source 7. It takes no ids, so every filter array starts
    // empty, which means "all".
    val app = BaseApplication.application
    val vo = TransactionListTemplateVo()

    vo.name = app.getString(com.beltezo.trans.R.string.base_super_trans_template_month_name)
    vo.memo = null
    vo.createTime = System.currentTimeMillis()
    vo.beginTime = 0
    vo.endTime = 0
    vo.timePeriodType = 3
    vo.minMoneyAmount = null
    vo.maxMoneyAmount = null

    vo.setTransTypes(LongArray(0))
    vo.setCategoryIds(LongArray(0))
    vo.setSecondCategoryIds(LongArray(0))
    vo.setAccountIds(LongArray(0))
    vo.setProjectIds(LongArray(0))
    vo.setMemberIds(LongArray(0))
    vo.setCorporationIds(LongArray(0))
    vo.createdSource = 3
    vo.ordered = System.currentTimeMillis()
    vo.sourceType = 7
    vo.rawConfig = null

    return vo
}

 /**
 * 创建关注项目的超级流水模板
 *
 * @return 新创建的项目模板对象
 */
 fun createProjectTemplate(projectIds: LongArray?): TransactionListTemplateVo {
    // Project preset with source 11. Only the project ids come from the caller.
    val application = BaseApplication.application
    val templateVo = TransactionListTemplateVo()
    templateVo.name =
        application.getString(com.beltezo.trans.R.string.base_super_trans_template_project_name)
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 6
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(LongArray(0))
    templateVo.setSecondCategoryIds(LongArray(0))
    templateVo.setAccountIds(LongArray(0))
    templateVo.setProjectIds(projectIds)
    templateVo.setMemberIds(LongArray(0))
    templateVo.setCorporationIds(LongArray(0))
    templateVo.createdSource = 3
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 11
    templateVo.rawConfig = null
    return templateVo
}

 /**
  * The plain template differs from the presets in three fields: a null name, created source 2, and
  * source type 0, which isTemplateSourceType rejects. It uses the month period 3 like the month
  * preset.
  */
 fun createDefaultTemplate(): TransactionListTemplateVo {
    val templateVo = TransactionListTemplateVo()
    templateVo.name = null
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 3
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(LongArray(0))
    templateVo.setSecondCategoryIds(LongArray(0))
    templateVo.setAccountIds(LongArray(0))
    templateVo.setProjectIds(LongArray(0))
    templateVo.setMemberIds(LongArray(0))
    templateVo.setCorporationIds(LongArray(0))
    templateVo.createdSource = 2
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 0
    templateVo.rawConfig = null
    return templateVo
}

 /**
 * 创建关注周度的超级流水模板
 *
 * @return 新创建的周度模板对象
 */
 fun createWeekTemplate(): TransactionListTemplateVo {
    // Week preset with period 4 and source 6, matching normalizeWeekTemplate.
    val application = BaseApplication.application
    val templateVo = TransactionListTemplateVo()
    templateVo.name = application.getString(com.beltezo.trans.R.string.base_super_trans_template_week_name)
    templateVo.memo = null
    templateVo.createTime = System.currentTimeMillis()
    templateVo.beginTime = 0L
    templateVo.endTime = 0L
    templateVo.timePeriodType = 4
    templateVo.minMoneyAmount = null
    templateVo.maxMoneyAmount = null
    templateVo.setTransTypes(LongArray(0))
    templateVo.setCategoryIds(LongArray(0))
    templateVo.setSecondCategoryIds(LongArray(0))
    templateVo.setAccountIds(LongArray(0))
    templateVo.setProjectIds(LongArray(0))
    templateVo.setMemberIds(LongArray(0))
    templateVo.setCorporationIds(LongArray(0))
    templateVo.createdSource = 3
    templateVo.ordered = System.currentTimeMillis()
    templateVo.sourceType = 6
    templateVo.rawConfig = null
    return templateVo
}

/**
     * 创建关注年度的超级流水模板
     *
     * @return 新创建的年度模板对象
     */
    fun createYearTemplate(): TransactionListTemplateVo {
        // Year preset with period 1 and source 8, matching normalizeYearTemplate. It writes
        // through setter calls instead of property syntax, but sets the same fields as the other
        // presets.
        val application = BaseApplication.application
        val templateVo = TransactionListTemplateVo()
        templateVo.setName(application.getString(com.beltezo.trans.R.string.base_super_trans_template_year_name))
        templateVo.setMemo(null)
        templateVo.setCreateTime(System.currentTimeMillis())
        templateVo.setBeginTime(0)
        templateVo.setEndTime(0)
        templateVo.setTimePeriodType(1)
        templateVo.setMinMoneyAmount(null)
        templateVo.setMaxMoneyAmount(null)
        templateVo.setTransTypes(longArrayOf())
        templateVo.setCategoryIds(longArrayOf())
        templateVo.setSecondCategoryIds(longArrayOf())
        templateVo.setAccountIds(longArrayOf())
        templateVo.setProjectIds(longArrayOf())
        templateVo.setMemberIds(longArrayOf())
        templateVo.setCorporationIds(longArrayOf())
        templateVo.setCreatedSource(3)
        templateVo.setOrdered(System.currentTimeMillis())
        templateVo.setSourceType(8)
        templateVo.setRawConfig(null)

        return templateVo
    }
