/*
 * Turns a template's raw customConfig JSON string into typed section objects and writes those
 * sections back into a JSON object. The outer class parses the string once into a private
 * JSONObject and builds each section lazily from it with the section's own parse method. Every
 * section extends SectionConfig and carries the templateId and sourceType it was built with.
 * Missing, blank or malformed values fall back to defaults, some of which depend on sourceType.
 * Callers change a section through its setters and then call applyTo on a root JSONObject to store
 * the section's current values under its keys.
 */
package com.beltezo.book.db.model

import org.json.JSONException
import org.json.JSONObject
import unnamed.LogHelper

/**
 * 模版 customConfig 字段的结构化配置。
 * 负责把原始 JSON 字符串解析成可复用的 Kotlin 配置片段，并应用默认值。
 */
class SuperTransTemplateConfig private constructor(
    val templateId: Long?,
    val sourceType: Int?,
    rawCustomConfig: String?,
) {

    /**
     * Any exception from the JSONObject constructor is swallowed and leaves configJson null. For
     * example, a JSON array or an unterminated string both give null. The parse methods all accept
     * a null root, so every section then falls back to its defaults instead of failing.
     */
    private val configJson: JSONObject? = rawCustomConfig?.let {
        try {
            JSONObject(it)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each section is built on first access and cached by lazy, so every later read returns the
     * same instance. Edits made through that instance's setters therefore remain visible until the
     * caller writes them out with applyTo. The value is read from the key TopPanelSelectedConfig
     * and stays null when that key is absent.
     */
    val topBoard: TopBoard by lazy {
        TopBoard.parse(templateId, sourceType, configJson)
    }

    /**
     * Holds six integers from TopPanelConfig. If the value is missing or does not yield exactly
     * six integers, the six sourceType defaults from SummaryPanel.getDefaultValues are used
     * instead.
     */
    val summaryPanel: SummaryPanel by lazy {
        SummaryPanel.parse(templateId, sourceType, configJson)
    }

    /**
     * Holds three integers from TrendChartConfig. If the value is not exactly three integers, the
     * sourceType defaults from TrendChart.getDefaultValues are used.
     */
    val trendChart: TrendChart by lazy {
        TrendChart.parse(templateId, sourceType, configJson)
    }

    /**
     * Holds four string flags read straight from the root keys trans_view_type,
     * show_filter_toolbar, show_bottom_toolbar and show_budget_toolbar. Each absent key takes its
     * default.
     */
    val viewPort: ViewPort by lazy {
        ViewPort.parse(templateId, sourceType, configJson)
    }

    /**
     * selectTab is null when BottomToolbarSelectedConfig is absent. Callers resolve that case with
     * getSelectTabOrDefault.
     */
    val bottomToolbar: BottomToolbar by lazy {
        BottomToolbar.parse(templateId, sourceType, configJson)
    }

    /**
     * Builds thirteen sort sections from the TransSortConfig child object. When that child is
     * absent, each sort section uses its own defaults.
     */
    val transSort: SortConfig by lazy {
        SortConfig.parse(templateId, sourceType, configJson)
    }

    /**
     * Reads the BudgetConfig child object. When the child is absent, the section keeps its own
     * empty JSONObject, and setBudget fills that object later.
     */
    val budgetToolbar: BudgetToolbar by lazy {
        BudgetToolbar.parse(templateId, sourceType, configJson)
    }

    companion object {
        /**
         * 创建配置对象
         */
        @JvmStatic
        fun create(
            templateId: Long? = null,
            sourceType: Int? = null,
            rawCustomConfig: String?
        ): SuperTransTemplateConfig {
            // The constructor is private, so this factory is the entry point. templateId and
            // sourceType default to null. A null sourceType selects the else branch of every
            // sourceType-based default table.
            return SuperTransTemplateConfig(templateId, sourceType, rawCustomConfig)
        }
    }

    /**
     * Common base for every section. It holds the identifiers the section was parsed with and
     * defines how the section is written back into a root config.
     */
    abstract class SectionConfig(
        val templateId: Long?,
        val sourceType: Int?
    ) {
        /**
         * Implementations put their current values into rootConfig under fixed keys and replace
         * any earlier values at those keys. Other keys in rootConfig are left as they are. The
         * sort sections can also add the TransSortConfig child objects.
         */
        @Throws(JSONException::class)
        abstract fun applyTo(rootConfig: JSONObject)

        /**
         * 标题
         */
        abstract val title: String

        /**
         * 对应到配置中，即对应的模版json
         */
        abstract val jsonString: String
    }

    /**
     * 收入、支出、结余区
     */
    class SummaryPanel private constructor(
        templateId: Long?,
        sourceType: Int?,
        private val panelValues: IntArray,
    ) : SectionConfig(templateId, sourceType) {

        /**
         * Offers two ways to build a panel: from defaults only, or parsed from the root JSON.
         */
        companion object {
            /**
             * Ignores any stored config and starts from the sourceType defaults. For example, a
             * null sourceType gives 1,1,1,3,1,2.
             */
            fun create(
                templateId: Long?,
                sourceType: Int?
            ) = SummaryPanel(
                templateId = templateId,
                sourceType = sourceType,
                panelValues = getDefaultValues(sourceType)
            )

            /**
             * Builds a new array on each call. The setters write into panelValues in place, so
             * sharing one array would let one panel's edits leak into another panel's defaults.
             * Examples: 9 gives 1,4,1,5,1,6; 14 gives 1,3,4,4,4,3; 13 gives 1,2,4,2,4,1; any other
             * value, including null, gives 1,1,1,3,1,2.
             */
            fun getDefaultValues(sourceType: Int?): IntArray {
                return when (sourceType) {
                    9 -> intArrayOf(1, 4, 1, 5, 1, 6)
                    14 -> intArrayOf(1, 3, 4, 4, 4, 3)
                    13 -> intArrayOf(1, 2, 4, 2, 4, 1)
                    else -> intArrayOf(1, 1, 1, 3, 1, 2)
                }
            }

            /**
             * 解析逗号分隔的 6 个数值，数量不符时使用默认值
             */
            fun parse(
                templateId: Long?,
                sourceType: Int?,
                rootJsonObject: JSONObject?
            ): SummaryPanel {
                // With a null fallback, optString returns null when the root is null or the key is
                // absent. If the stored value is not a string, it comes back as its text form.
                val rawTopPanelConfig = rootJsonObject?.optString("TopPanelConfig", null)
                // The result always has six entries, either the parsed values or the defaults.
                // This keeps the fixed indices used by the pair setters valid.
                val values = parseIds(
                    sourceType,
                    rawTopPanelConfig
                )
                return SummaryPanel(
                    templateId = templateId,
                    sourceType = sourceType,
                    panelValues = values
                )
            }

            /**
             * Also reachable directly, so callers can validate a CSV string without building a
             * panel.
             */
            fun parseIds(sourceType: Int?, rawTopPanelConfig: String?): IntArray {
                // A null, empty or whitespace-only string such as "  " goes straight to the
                // defaults, without splitting.
                if (rawTopPanelConfig.isNullOrEmpty() || rawTopPanelConfig.isBlank()) {
                    return getDefaultValues(sourceType)
                }

                // Pieces that are not integers after trimming are dropped, not rejected. For
                // example, "1, 2,x,3,4,5,6" keeps 1,2,3,4,5,6, which is six values and is
                // accepted.
                val configs = rawTopPanelConfig.split(",")
                    .mapNotNull { it.trim().toIntOrNull() }

                // The count is checked only after dropping the bad pieces. "1,2,3" gives three
                // values and falls back entirely to the defaults, and seven valid numbers fall
                // back as well. A partially valid list is never padded or truncated.
                return if (configs.size != 6) {
                    getDefaultValues(sourceType)
                } else {
                    configs.toIntArray()
                }
            }
        }

        override val title: String
            get() = "数据项"

        override val jsonString: String
            get() = toCsv()

        /**
         * Returns a copy, so changes to the returned array do not reach panelValues. Use the pair
         * setters to change the panel.
         */
        fun getPanelValues(): IntArray {
            return panelValues.copyOf()
        }

        @Throws(JSONException::class)
        override fun applyTo(rootConfig: JSONObject) {
            // Stores the values in the same comma-separated form that parseIds reads. A value
            // written here parses back to the same six numbers.
            rootConfig.put("TopPanelConfig", toCsv())
        }

        /**
         * Reflects any setter changes made since parsing. For example, after setSecondPair(7, 8)
         * on the default null-sourceType panel, the result is 1,1,7,8,1,2.
         */
        fun toCsv(): String {
            return panelValues.joinToString(",")
        }

        /**
         * 设置第一对值（index 0 和 index 1）
         */
        fun setFirstPair(i: Int, i2: Int) {
            // panelValues always has six entries, so indices 0 to 5 exist for the three pair
            // setters. The values themselves are not range-checked.
            panelValues[0] = i
            panelValues[1] = i2
        }

        /**
         * 设置第二对值（index 2 和 index 3）
         */
        fun setSecondPair(i: Int, i2: Int) {
            panelValues[2] = i
            panelValues[3] = i2
        }

        /**
         * 设置第三对值（index 4 和 index 5）
         */
        fun setThirdPair(i: Int, i2: Int) {
            panelValues[4] = i
            panelValues[5] = i2
        }
    }

    /**
     * Trend chart selection stored as three integers: group, item and time. The fields are mutable
     * vars, and toCsv and applyTo write their current values.
     */
    class TrendChart private constructor(
        templateId: Long?,
        sourceType: Int?,
        var groupId: Int,
        var itemId: Int,
        var timeId: Int,
    ) : SectionConfig(templateId, sourceType) {

        companion object {
            /**
             * Ignores stored config and uses the sourceType defaults, the same values parse falls
             * back to.
             */
            fun create(
                templateId: Long?,
                sourceType: Int?
            ) = getDefaultValues(sourceType).let {
                TrendChart(
                    templateId,
                    sourceType,
                    it[0],
                    it[1],
                    it[2]
                )
            }

            /**
             * The item default follows the same sourceType table as the second entry of
             * SummaryPanel's defaults: 9 gives 4, 14 gives 3, 13 gives 2, and anything else gives
             * 1.
             */
            fun getDefaultValues(sourceType: Int?): IntArray {
                val itemId = when (sourceType) {
                    9 -> 4
                    14 -> 3
                    13 -> 2
                    else -> 1
                }
                // The time default depends on a separate test. For example, sourceType 7 gives
                // 1,1,1, sourceType 9 gives 1,4,3, and null gives 1,1,3.
                val timeId = if (sourceType == 7 || sourceType == 6) 1 else 3
                return intArrayOf(1, itemId, timeId)
            }

            /**
             * 解析趋势图信息
             */
            fun parse(
                templateId: Long?,
                sourceType: Int?,
                rootJsonObject: JSONObject? = null
            ): TrendChart {
                // A missing root or key gives null here, which leads to the defaults below.
                val rawTrendChartConfig = rootJsonObject?.optString("TrendChartConfig", null)
                // A blank or empty value takes the same defaults as a value with the wrong count.
                // The early return only skips the split.
                if (rawTrendChartConfig.isNullOrEmpty() || rawTrendChartConfig.isBlank()) {
                    val values = getDefaultValues(sourceType)
                    return TrendChart(
                        templateId = templateId,
                        sourceType = sourceType,
                        groupId = values[0],
                        itemId = values[1],
                        timeId = values[2]
                    )
                }

                // Non-integer pieces are dropped after trimming, so "1, x, 2, 3" still gives three
                // values.
                val configs = rawTrendChartConfig.split(",")
                    .mapNotNull { it.trim().toIntOrNull() }

                // Exactly three integers are required. Two or four fall back to all three
                // defaults, never to a mix of stored and default values.
                return if (configs.size != 3) {
                    val defaultValues = getDefaultValues(sourceType)
                    TrendChart(
                        templateId = templateId,
                        sourceType = sourceType,
                        groupId = defaultValues[0],
                        itemId = defaultValues[1],
                        timeId = defaultValues[2]
                    )
                } else {
                    // The values are positional: the first is groupId, the second itemId and the
                    // third timeId. Each is used unchecked.
                    TrendChart(
                        templateId = templateId,
                        sourceType = sourceType,
                        groupId = configs[0],
                        itemId = configs[1],
                        timeId = configs[2]
                    )
                }
            }
        }

        override val title: String
            get() = "趋势图"

        override val jsonString: String
            get() = toCsv()

        @Throws(JSONException::class)
        override fun applyTo(rootConfig: JSONObject) {
            // Written as the comma-separated form that parse reads back, for example "1,4,3".
            rootConfig.put("TrendChartConfig", toCsv())
        }

        fun toCsv(): String {
            return "$groupId,$itemId,$timeId"
        }
    }

    /**
     * 上面板展开状态
     */
    class TopBoard private constructor(
        templateId: Long?,
        sourceType: Int?,
        var selectPanel: String?,
    ) : SectionConfig(templateId, sourceType) {

        /**
         * The panel state is kept as a raw string, so values other than "chart" and "panel" pass
         * through parse and applyTo unchanged.
         */
        companion object {

            fun parse(
                templateId: Long?,
                sourceType: Int?,
                rootJsonObject: JSONObject? = null
            ): TopBoard {
                // Null when the root is null or the key is absent. There is no default value here,
                // and isChartSelected treats null as not selected.
                val rawTopPanelSelectedConfig: String? =
                    rootJsonObject?.optString("TopPanelSelectedConfig", null)
                return TopBoard(
                    templateId = templateId,
                    sourceType = sourceType,
                    selectPanel = rawTopPanelSelectedConfig
                )
            }
        }

        override val title: String
            get() = "上面板整体"

        override val jsonString: String
            get() = "{\"selectPanel\": $selectPanel}"

        @Throws(JSONException::class)
        override fun applyTo(rootConfig: JSONObject) {
            // JSONObject.put with a null value removes the key. A TopBoard parsed from a config
            // without the key therefore leaves the key absent after applyTo.
            rootConfig.put("TopPanelSelectedConfig", selectPanel)
        }

        /**
         * Only the exact string "chart" reads as true. null, "panel" and any other value read as
         * false. The setter always stores one of the two known strings.
         */
        var isChartSelected: Boolean
            get() = "chart" == selectPanel
            set(value) {
                // Assigning false turns a null or unknown value into "panel", so applyTo will then
                // write the key.
                selectPanel = if (value) "chart" else "panel"
            }
    }

    /**
     * Groups the thirteen per-dimension sort sections. Each one reads and writes its own child
     * object inside TransSortConfig, and the fields are fixed at parse time because none of the
     * sort sections has setters.
     */
    class SortConfig private constructor(
        templateId: Long?,
        sourceType: Int?,
        val yearSort: YearSort,
        val seasonSort: SeasonSort,
        val monthSort: MonthSort,
        val weekSort: WeekSort,
        val daySort: DaySort,
        val hourSort: HourSort,
        val categorySort: CategorySort,
        val secondCategorySort: SecondCategorySort,
        val accountSort: AccountSort,
        val projectSort: ProjectSort,
        val memberSort: MemberSort,
        val corporationSort: CorporationSort,
        val bookSort: BookSort,
    ) : SectionConfig(templateId, sourceType) {

        companion object {

            /**
             * Builds the path TransSortConfig then key, creating either level if missing. For
             * example, on an empty root with key year, this leaves {"TransSortConfig":{"year":{}}}
             * and returns the inner year object.
             */
            @Throws(JSONException::class)
            fun getOrCreateSortObject(rootObject: JSONObject, key: String): JSONObject {
                // The outer call runs first. The TransSortConfig object it creates on the first
                // apply is found again by later calls, so all thirteen sections share one
                // container.
                return getOrCreateChild(getOrCreateChild(rootObject, "TransSortConfig"), key)
            }

            /**
             * 取出 key 对应的子对象，不存在时新建并写入
             */
            @Throws(JSONException::class)
            fun getOrCreateChild(rootObject: JSONObject, key: String): JSONObject {
                // optJSONObject also returns null when the key holds a non-object value such as a
                // string. The put below then replaces that value with an empty object.
                val child = rootObject.optJSONObject(key)
                if (child != null) {
                    return child
                }

                // The new child is put into the parent before it is returned. Later puts on the
                // returned object are therefore already part of rootObject.
                val nextChild = JSONObject()
                rootObject.put(key, nextChild)
                return nextChild
            }

            /**
             * Each child parse reads only its own key under TransSortConfig. A missing or
             * malformed entry for one dimension does not affect the others.
             */
            fun parse(
                templateId: Long?,
                sourceType: Int?,
                rootJsonObject: JSONObject? = null
            ): SortConfig {
                // Null when the root is null, the key is absent, or the value is not an object.
                // Every child parse accepts null and then uses its defaults.
                val transSortConfig = rootJsonObject?.optJSONObject("TransSortConfig")
                return SortConfig(
                    templateId = templateId,
                    sourceType = sourceType,
                    yearSort = YearSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    seasonSort = SeasonSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    monthSort = MonthSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    weekSort = WeekSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    daySort = DaySort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    hourSort = HourSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    categorySort = CategorySort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    secondCategorySort = SecondCategorySort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    accountSort = AccountSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    projectSort = ProjectSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    memberSort = MemberSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    corporationSort = CorporationSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    ),
                    bookSort = BookSort.parse(
                        templateId,
                        sourceType,
                        transSortConfig
                    )
                )
            }
        }

        override val title: String
            get() = "流水排序"

        override val jsonString: String
            get() = ""

        @Throws(JSONException::class)
        override fun applyTo(rootConfig: JSONObject) {
            // The sections write to distinct child keys, so the order of these calls does not
            // change the result. Any key that a child object already holds, other than the four
            // this section writes, is kept.
            yearSort.applyTo(rootConfig)
            seasonSort.applyTo(rootConfig)
            monthSort.applyTo(rootConfig)
            weekSort.applyTo(rootConfig)
            daySort.applyTo(rootConfig)
            hourSort.applyTo(rootConfig)
            categorySort.applyTo(rootConfig)
            secondCategorySort.applyTo(rootConfig)
            accountSort.applyTo(rootConfig)
            projectSort.applyTo(rootConfig)
            memberSort.applyTo(rootConfig)
            corporationSort.applyTo(rootConfig)
            bookSort.applyTo(rootConfig)
        }

        /**
         * Year-level sort settings. Nulls are replaced by defaults in the fields below, and the
         * getters then map any unrecognized value to the same default.
         */
        class YearSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            yearSortBy: String?,
            yearSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    yearSortBy: String?,
                    yearSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): YearSort {
                    return YearSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        yearSortBy = yearSortBy,
                        yearSortOrder = yearSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): YearSort {
                    // Reads the year child of TransSortConfig. Each key below is null when the
                    // child or the key is absent.
                    val yearSortConfig = transSortConfig?.optJSONObject("year")
                    return YearSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        yearSortBy = yearSortConfig?.optString("year_sort_by", null),
                        yearSortOrder = yearSortConfig?.optString("year_sort_order", null),
                        transSortBy = yearSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = yearSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * The first of two fallback steps. null becomes "time" here, and getSortBy also turns
             * unknown strings such as "name" into "time".
             */
            private val sortBy = yearSortBy ?: "time"
            private val sortOrder = yearSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "年流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Allowed values are time, income, payout and balance. Anything else returns "time",
             * so applyTo never writes an unrecognized value.
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "time", "income", "payout", "balance" -> sortBy
                    else -> "time"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            /**
             * The transaction-level sort allows only time, income and payout. "balance" is valid
             * for the year group itself but falls back to "time" here.
             */
            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated getter values, not the raw fields. A stored
                // "year_sort_order":"up" is therefore rewritten as "desc" on the next apply.
                val yearSortConfig = getOrCreateSortObject(rootConfig, "year")
                yearSortConfig.put("year_sort_by", getSortBy())
                yearSortConfig.put("year_sort_order", getSortOrder())
                yearSortConfig.put("trans_sort_by", getTransSortBy())
                yearSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Season-level sort settings. They use the same defaults, allowed values and two-step
         * fallback as YearSort, under the season child key.
         */
        class SeasonSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            seasonSortBy: String?,
            seasonSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    seasonSortBy: String?,
                    seasonSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): SeasonSort {
                    return SeasonSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        seasonSortBy = seasonSortBy,
                        seasonSortOrder = seasonSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): SeasonSort {
                    // Reads the season child of TransSortConfig, using the keys prefixed season_
                    // and the shared trans_sort_by and trans_sort_order names.
                    val seasonSortConfig = transSortConfig?.optJSONObject("season")
                    return SeasonSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        seasonSortBy = seasonSortConfig?.optString("season_sort_by", null),
                        seasonSortOrder = seasonSortConfig?.optString("season_sort_order", null),
                        transSortBy = seasonSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = seasonSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * null becomes "time" or "desc" here. An unknown string is caught later by the
             * getters.
             */
            private val sortBy = seasonSortBy ?: "time"
            private val sortOrder = seasonSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "季流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Allowed values are time, income, payout and balance. Any other string returns
             * "time".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "time", "income", "payout", "balance" -> sortBy
                    else -> "time"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // The season child is created on demand. The four keys are replaced with validated
                // values, and other keys in that child are left untouched.
                val seasonSortConfig = getOrCreateSortObject(rootConfig, "season")
                seasonSortConfig.put("season_sort_by", getSortBy())
                seasonSortConfig.put("season_sort_order", getSortOrder())
                seasonSortConfig.put("trans_sort_by", getTransSortBy())
                seasonSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Month-level sort settings. They use the same defaults and allowed values as YearSort,
         * under the month child key.
         */
        class MonthSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            monthSortBy: String?,
            monthSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    monthSortBy: String?,
                    monthSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): MonthSort {
                    return MonthSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        monthSortBy = monthSortBy,
                        monthSortOrder = monthSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): MonthSort {
                    // Reads the month child of TransSortConfig. A missing child makes all four
                    // inputs null.
                    val monthSortConfig = transSortConfig?.optJSONObject("month")
                    return MonthSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        monthSortBy = monthSortConfig?.optString("month_sort_by", null),
                        monthSortOrder = monthSortConfig?.optString("month_sort_order", null),
                        transSortBy = monthSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = monthSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to time ordering, descending.
             */
            private val sortBy = monthSortBy ?: "time"
            private val sortOrder = monthSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "月流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Returns the stored value only if it is time, income, payout or balance. Otherwise it
             * returns "time".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "time", "income", "payout", "balance" -> sortBy
                    else -> "time"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated month settings into TransSortConfig.month, creating both
                // levels when missing.
                val monthSortConfig = getOrCreateSortObject(rootConfig, "month")
                monthSortConfig.put("month_sort_by", getSortBy())
                monthSortConfig.put("month_sort_order", getSortOrder())
                monthSortConfig.put("trans_sort_by", getTransSortBy())
                monthSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Week-level sort settings. They use the same defaults and allowed values as YearSort,
         * under the week child key.
         */
        class WeekSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            weekSortBy: String?,
            weekSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    weekSortBy: String?,
                    weekSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): WeekSort {
                    return WeekSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        weekSortBy = weekSortBy,
                        weekSortOrder = weekSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): WeekSort {
                    // Reads the week child of TransSortConfig. A missing child makes all four
                    // inputs null.
                    val weekSortConfig = transSortConfig?.optJSONObject("week")
                    return WeekSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        weekSortBy = weekSortConfig?.optString("week_sort_by", null),
                        weekSortOrder = weekSortConfig?.optString("week_sort_order", null),
                        transSortBy = weekSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = weekSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to time ordering, descending.
             */
            private val sortBy = weekSortBy ?: "time"
            private val sortOrder = weekSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "周流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Returns the stored value only if it is time, income, payout or balance. Otherwise it
             * returns "time".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "time", "income", "payout", "balance" -> sortBy
                    else -> "time"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated week settings into TransSortConfig.week, creating both
                // levels when missing.
                val weekSortConfig = getOrCreateSortObject(rootConfig, "week")
                weekSortConfig.put("week_sort_by", getSortBy())
                weekSortConfig.put("week_sort_order", getSortOrder())
                weekSortConfig.put("trans_sort_by", getTransSortBy())
                weekSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Day-level sort settings. They use the same defaults and allowed values as YearSort,
         * under the day child key.
         */
        class DaySort private constructor(
            templateId: Long?,
            sourceType: Int?,
            daySortBy: String?,
            daySortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    daySortBy: String?,
                    daySortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): DaySort {
                    return DaySort(
                        templateId = templateId,
                        sourceType = sourceType,
                        daySortBy = daySortBy,
                        daySortOrder = daySortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): DaySort {
                    // Reads the day child of TransSortConfig. A missing child makes all four
                    // inputs null.
                    val daySortConfig = transSortConfig?.optJSONObject("day")
                    return DaySort(
                        templateId = templateId,
                        sourceType = sourceType,
                        daySortBy = daySortConfig?.optString("day_sort_by", null),
                        daySortOrder = daySortConfig?.optString("day_sort_order", null),
                        transSortBy = daySortConfig?.optString("trans_sort_by", null),
                        transSortOrder = daySortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to time ordering, descending.
             */
            private val sortBy = daySortBy ?: "time"
            private val sortOrder = daySortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "天流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Returns the stored value only if it is time, income, payout or balance. Otherwise it
             * returns "time".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "time", "income", "payout", "balance" -> sortBy
                    else -> "time"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated day settings into TransSortConfig.day, creating both levels
                // when missing.
                val daySortConfig = getOrCreateSortObject(rootConfig, "day")
                daySortConfig.put("day_sort_by", getSortBy())
                daySortConfig.put("day_sort_order", getSortOrder())
                daySortConfig.put("trans_sort_by", getTransSortBy())
                daySortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Hour-level sort settings. They use the same defaults and allowed values as YearSort,
         * under the hour child key.
         */
        class HourSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            hourSortBy: String?,
            hourSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    hourSortBy: String?,
                    hourSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): HourSort {
                    return HourSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        hourSortBy = hourSortBy,
                        hourSortOrder = hourSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): HourSort {
                    // Reads the hour child of TransSortConfig. A missing child makes all four
                    // inputs null.
                    val hourSortConfig = transSortConfig?.optJSONObject("hour")
                    return HourSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        hourSortBy = hourSortConfig?.optString("hour_sort_by", null),
                        hourSortOrder = hourSortConfig?.optString("hour_sort_order", null),
                        transSortBy = hourSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = hourSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to time ordering, descending.
             */
            private val sortBy = hourSortBy ?: "time"
            private val sortOrder = hourSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "小时流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Returns the stored value only if it is time, income, payout or balance. Otherwise it
             * returns "time".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "time", "income", "payout", "balance" -> sortBy
                    else -> "time"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated hour settings into TransSortConfig.hour, creating both
                // levels when missing.
                val hourSortConfig = getOrCreateSortObject(rootConfig, "hour")
                hourSortConfig.put("hour_sort_by", getSortBy())
                hourSortConfig.put("hour_sort_order", getSortOrder())
                hourSortConfig.put("trans_sort_by", getTransSortBy())
                hourSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Category-level sort settings. Unlike the time-based sections, the group sort defaults to
         * income and accepts name but not time or balance.
         */
        class CategorySort private constructor(
            templateId: Long?,
            sourceType: Int?,
            categorySortBy: String?,
            categorySortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    categorySortBy: String?,
                    categorySortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): CategorySort {
                    return CategorySort(
                        templateId = templateId,
                        sourceType = sourceType,
                        categorySortBy = categorySortBy,
                        categorySortOrder = categorySortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): CategorySort {
                    // Reads the category child of TransSortConfig, using the keys prefixed
                    // category_.
                    val categorySortConfig = transSortConfig?.optJSONObject("category")
                    return CategorySort(
                        templateId = templateId,
                        sourceType = sourceType,
                        categorySortBy = categorySortConfig?.optString("category_sort_by", null),
                        categorySortOrder = categorySortConfig?.optString("category_sort_order", null),
                        transSortBy = categorySortConfig?.optString("trans_sort_by", null),
                        transSortOrder = categorySortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * The group sort defaults to "income". The transaction sort inside a category still
             * defaults to "time".
             */
            private val sortBy = categorySortBy ?: "income"
            private val sortOrder = categorySortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "分类流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Only income, payout and name are kept. For example, "time" or "balance" returns
             * "income".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "income", "payout", "name" -> sortBy
                    else -> "income"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated category settings into TransSortConfig.category, creating
                // both levels when missing.
                val categorySortConfig = getOrCreateSortObject(rootConfig, "category")
                categorySortConfig.put("category_sort_by", getSortBy())
                categorySortConfig.put("category_sort_order", getSortOrder())
                categorySortConfig.put("trans_sort_by", getTransSortBy())
                categorySortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Second-level category sort settings. They follow CategorySort's rules under the
         * second_category child key and the second_category_ prefixed keys.
         */
        class SecondCategorySort private constructor(
            templateId: Long?,
            sourceType: Int?,
            secondCategorySortBy: String?,
            secondCategorySortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    secondCategorySortBy: String?,
                    secondCategorySortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): SecondCategorySort {
                    return SecondCategorySort(
                        templateId = templateId,
                        sourceType = sourceType,
                        secondCategorySortBy = secondCategorySortBy,
                        secondCategorySortOrder = secondCategorySortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): SecondCategorySort {
                    // The child key and field names use the second_category spelling. These must
                    // match what applyTo writes below, or saved values would not be read back.
                    val secondCategorySortConfig = transSortConfig?.optJSONObject("second_category")
                    return SecondCategorySort(
                        templateId = templateId,
                        sourceType = sourceType,
                        secondCategorySortBy = secondCategorySortConfig?.optString("second_category_sort_by", null),
                        secondCategorySortOrder = secondCategorySortConfig?.optString("second_category_sort_order", null),
                        transSortBy = secondCategorySortConfig?.optString("trans_sort_by", null),
                        transSortOrder = secondCategorySortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Defaults to "income" and descending for the group, and "time" and descending for
             * transactions.
             */
            private val sortBy = secondCategorySortBy ?: "income"
            private val sortOrder = secondCategorySortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "二级分类流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Only income, payout and name are kept. Any other value, including "time", returns
             * "income".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "income", "payout", "name" -> sortBy
                    else -> "income"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated settings into TransSortConfig.second_category, creating
                // both levels when missing.
                val secondCategorySortConfig = getOrCreateSortObject(rootConfig, "second_category")
                secondCategorySortConfig.put("second_category_sort_by", getSortBy())
                secondCategorySortConfig.put("second_category_sort_order", getSortOrder())
                secondCategorySortConfig.put("trans_sort_by", getTransSortBy())
                secondCategorySortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Account-level sort settings. These use the flow_in and flow_out names instead of income
         * and payout for both the group sort and the transaction sort.
         */
        class AccountSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            accountSortBy: String?,
            accountSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    accountSortBy: String?,
                    accountSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): AccountSort {
                    return AccountSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        accountSortBy = accountSortBy,
                        accountSortOrder = accountSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): AccountSort {
                    // Reads the account child of TransSortConfig, using the keys prefixed
                    // account_.
                    val accountSortConfig = transSortConfig?.optJSONObject("account")
                    return AccountSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        accountSortBy = accountSortConfig?.optString("account_sort_by", null),
                        accountSortOrder = accountSortConfig?.optString("account_sort_order", null),
                        transSortBy = accountSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = accountSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * The group sort defaults to "balance", and the transaction sort defaults to "time".
             */
            private val sortBy = accountSortBy ?: "balance"
            private val sortOrder = accountSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "账户流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Allowed values are flow_in, flow_out, balance and name. A value such as "income" is
             * not accepted here and returns "balance".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "flow_in",
                    "flow_out",
                    "balance",
                    "name" -> sortBy

                    else -> "balance"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            /**
             * This is the only transaction-sort getter that accepts flow_in and flow_out. "income"
             * or "payout" falls back to "time" in this section.
             */
            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "flow_in", "flow_out" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated settings into TransSortConfig.account, creating both levels
                // when missing.
                val accountSortConfig = getOrCreateSortObject(rootConfig, "account")
                accountSortConfig.put("account_sort_by", getSortBy())
                accountSortConfig.put("account_sort_order", getSortOrder())
                accountSortConfig.put("trans_sort_by", getTransSortBy())
                accountSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Project-level sort settings. The group sort accepts income, payout, balance and name and
         * defaults to balance.
         */
        class ProjectSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            projectSortBy: String?,
            projectSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    projectSortBy: String?,
                    projectSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): ProjectSort {
                    return ProjectSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        projectSortBy = projectSortBy,
                        projectSortOrder = projectSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): ProjectSort {
                    // Reads the project child of TransSortConfig. A missing child makes all four
                    // inputs null.
                    val projectSortConfig = transSortConfig?.optJSONObject("project")
                    return ProjectSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        projectSortBy = projectSortConfig?.optString("project_sort_by", null),
                        projectSortOrder = projectSortConfig?.optString("project_sort_order", null),
                        transSortBy = projectSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = projectSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to balance ordering, descending, for the group, and to time for
             * transactions.
             */
            private val sortBy = projectSortBy ?: "balance"
            private val sortOrder = projectSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "项目流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Any value outside income, payout, balance and name, such as "time", returns
             * "balance".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "income", "payout", "balance", "name" -> sortBy
                    else -> "balance"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated settings into TransSortConfig.project, creating both levels
                // when missing.
                val projectSortConfig = getOrCreateSortObject(rootConfig, "project")
                projectSortConfig.put("project_sort_by", getSortBy())
                projectSortConfig.put("project_sort_order", getSortOrder())
                projectSortConfig.put("trans_sort_by", getTransSortBy())
                projectSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Member-level sort settings. They use the same allowed values and defaults as
         * ProjectSort, under the member child key.
         */
        class MemberSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            memberSortBy: String?,
            memberSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    memberSortBy: String?,
                    memberSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): MemberSort {
                    return MemberSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        memberSortBy = memberSortBy,
                        memberSortOrder = memberSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): MemberSort {
                    // Reads the member child of TransSortConfig, using the keys prefixed member_.
                    val memberSortConfig = transSortConfig?.optJSONObject("member")
                    return MemberSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        memberSortBy = memberSortConfig?.optString("member_sort_by", null),
                        memberSortOrder = memberSortConfig?.optString("member_sort_order", null),
                        transSortBy = memberSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = memberSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to balance ordering, descending, for the group, and to time for
             * transactions.
             */
            private val sortBy = memberSortBy ?: "balance"
            private val sortOrder = memberSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "成员流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Any value outside income, payout, balance and name returns "balance".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "income", "payout", "balance", "name" -> sortBy
                    else -> "balance"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated settings into TransSortConfig.member, creating both levels
                // when missing.
                val memberSortConfig = getOrCreateSortObject(rootConfig, "member")
                memberSortConfig.put("member_sort_by", getSortBy())
                memberSortConfig.put("member_sort_order", getSortOrder())
                memberSortConfig.put("trans_sort_by", getTransSortBy())
                memberSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Corporation-level sort settings. They use the same allowed values and defaults as
         * ProjectSort, under the corporation child key.
         */
        class CorporationSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            corporationSortBy: String?,
            corporationSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    corporationSortBy: String?,
                    corporationSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): CorporationSort {
                    return CorporationSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        corporationSortBy = corporationSortBy,
                        corporationSortOrder = corporationSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): CorporationSort {
                    // Reads the corporation child of TransSortConfig, using the keys prefixed
                    // corporation_.
                    val corporationSortConfig = transSortConfig?.optJSONObject("corporation")
                    return CorporationSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        corporationSortBy = corporationSortConfig?.optString("corporation_sort_by", null),
                        corporationSortOrder = corporationSortConfig?.optString("corporation_sort_order", null),
                        transSortBy = corporationSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = corporationSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to balance ordering, descending, for the group, and to time for
             * transactions.
             */
            private val sortBy = corporationSortBy ?: "balance"
            private val sortOrder = corporationSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "商家流水排序"

            override val jsonString: String
                get() = ""

            /**
             * Any value outside income, payout, balance and name returns "balance".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "income", "payout", "balance", "name" -> sortBy
                    else -> "balance"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated settings into TransSortConfig.corporation, creating both
                // levels when missing.
                val corporationSortConfig = getOrCreateSortObject(rootConfig, "corporation")
                corporationSortConfig.put("corporation_sort_by", getSortBy())
                corporationSortConfig.put("corporation_sort_order", getSortOrder())
                corporationSortConfig.put("trans_sort_by", getTransSortBy())
                corporationSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }

        /**
         * Book-level sort settings. They accept the same values as ProjectSort, but the group sort
         * defaults to name instead of balance.
         */
        class BookSort private constructor(
            templateId: Long?,
            sourceType: Int?,
            bookSortBy: String?,
            bookSortOrder: String?,
            transSortBy: String?,
            transSortOrder: String?,
        ) : SectionConfig(templateId, sourceType) {

            companion object {
                fun create(
                    templateId: Long?,
                    sourceType: Int?,
                    bookSortBy: String?,
                    bookSortOrder: String?,
                    transSortBy: String?,
                    transSortOrder: String?,
                ): BookSort {
                    return BookSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        bookSortBy = bookSortBy,
                        bookSortOrder = bookSortOrder,
                        transSortBy = transSortBy,
                        transSortOrder = transSortOrder
                    )
                }

                fun parse(
                    templateId: Long?,
                    sourceType: Int?,
                    transSortConfig: JSONObject?,
                ): BookSort {
                    // Reads the book child of TransSortConfig, using the keys prefixed book_.
                    val bookSortConfig = transSortConfig?.optJSONObject("book")
                    return BookSort(
                        templateId = templateId,
                        sourceType = sourceType,
                        bookSortBy = bookSortConfig?.optString("book_sort_by", null),
                        bookSortOrder = bookSortConfig?.optString("book_sort_order", null),
                        transSortBy = bookSortConfig?.optString("trans_sort_by", null),
                        transSortOrder = bookSortConfig?.optString("trans_sort_order", null)
                    )
                }
            }

            /**
             * Null inputs default to name ordering, descending, for the group, and to time for
             * transactions.
             */
            private val sortBy = bookSortBy ?: "name"
            private val sortOrder = bookSortOrder ?: "desc"
            private val childTransSortBy = transSortBy ?: "time"
            private val childTransSortOrder = transSortOrder ?: "desc"

            override val title: String
                get() = "跨账本排序"

            override val jsonString: String
                get() = ""

            /**
             * Any value outside income, payout, balance and name, such as "time", returns "name".
             */
            fun getSortBy(): String {
                return when (sortBy) {
                    "income", "payout", "balance", "name" -> sortBy
                    else -> "name"
                }
            }

            fun getSortOrder(): String {
                return when (sortOrder) {
                    "asc", "desc" -> sortOrder
                    else -> "desc"
                }
            }

            fun getTransSortBy(): String {
                return when (childTransSortBy) {
                    "time", "income", "payout" -> childTransSortBy
                    else -> "time"
                }
            }

            fun getTransSortOrder(): String {
                return when (childTransSortOrder) {
                    "asc", "desc" -> childTransSortOrder
                    else -> "desc"
                }
            }

            @Throws(JSONException::class)
            override fun applyTo(rootConfig: JSONObject) {
                // Writes the validated settings into TransSortConfig.book, creating both levels
                // when missing.
                val bookSortConfig = getOrCreateSortObject(rootConfig, "book")
                bookSortConfig.put("book_sort_by", getSortBy())
                bookSortConfig.put("book_sort_order", getSortOrder())
                bookSortConfig.put("trans_sort_by", getTransSortBy())
                bookSortConfig.put("trans_sort_order", getTransSortOrder())
            }
        }
    }

    /**
     * View flags are kept as strings, not booleans, so they are stored in the root config exactly
     * as read. The boolean properties below convert them, and each flag has its own rule for
     * unknown values.
     */
    class ViewPort private constructor(
        templateId: Long?,
        sourceType: Int?,
        var transViewType: String?, //视图类型
        var showFilterToolbar: String?, //是否显示筛选搜索栏
        var showBottomToolbar: String?, //是否显示底部工具栏
        var showBudgetToolbar: String?,
    ) : SectionConfig(templateId, sourceType) {

        companion object {

            fun parse(
                templateId: Long?,
                sourceType: Int?,
                rootJsonObject: JSONObject? = null
            ): ViewPort {
                // Each flag takes its default only when the key is absent. A present value such as
                // "yes" is kept as it is, and the boolean getters then decide how to read it.
                val transViewType = rootJsonObject?.optString("trans_view_type", null) ?: "complete"
                val showFilterToolbar = rootJsonObject?.optString("show_filter_toolbar", null) ?: "false"
                val showBottomToolbar = rootJsonObject?.optString("show_bottom_toolbar", null) ?: "true"
                val showBudgetToolbar = rootJsonObject?.optString("show_budget_toolbar", null) ?: "true"
                return ViewPort(
                    templateId = templateId,
                    sourceType = sourceType,
                    transViewType = transViewType,
                    showFilterToolbar = showFilterToolbar,
                    showBottomToolbar = showBottomToolbar,
                    showBudgetToolbar = showBudgetToolbar
                )
            }
        }

        override val title: String
            get() = "视图"

        override val jsonString: String
            get() = """{"showCompleteTrans":$transViewType,
                | "showFilterToolbar": $showFilterToolbar,
                |  "showBottomToolbar":$showBottomToolbar}
                |  "showBudgetToolbar":$showBudgetToolbar}
                |  """.trimMargin()

        @Throws(JSONException::class)
        override fun applyTo(rootConfig: JSONObject) {
            // All four flags are written at the root level, not in a child object. After parse,
            // none of them is null, so each key is present after applyTo.
            rootConfig.put("trans_view_type", transViewType)
            rootConfig.put("show_filter_toolbar", showFilterToolbar)
            rootConfig.put("show_bottom_toolbar", showBottomToolbar)
            rootConfig.put("show_budget_toolbar", showBudgetToolbar)
        }

        // 视图类型
        var isCompleteView: Boolean
            get() = "complete" == transViewType
            set(completeView) {
                // false stores "standard". Reading then requires exactly "complete", so any other
                // stored string also counts as not complete.
                transViewType = if (completeView) "complete" else "standard"
            }

        /**
         * Defaults to hidden. Only the exact string "true" shows the filter toolbar, so "yes" or
         * null reads as false.
         */
        var isFilterToolbarShown: Boolean
            get() = "true" == showFilterToolbar
            set(show) {
                showFilterToolbar = if (show) "true" else "false"
            }

        /**
         * Defaults to shown. Any value except the exact string "false" reads as true, including
         * null and unexpected strings.
         */
        var isBottomToolbarShown: Boolean
            get() = "false" != showBottomToolbar
            set(show) {
                showBottomToolbar = if (show) "true" else "false"
            }

        /**
         * Reads like the bottom toolbar flag: only "false" hides the budget toolbar.
         */
        var isBudgetToolbarShown: Boolean
            get() = "false" != showBudgetToolbar
            set(show) {
                showBudgetToolbar = if (show) "true" else "false"
            }
    }

    /**
     * Holds the selected bottom tab as a nullable string. null means no stored choice, and the
     * caller supplies the fallback.
     */
    class BottomToolbar private constructor(
        templateId: Long?,
        sourceType: Int?,
        var selectTab: String?
    ) : SectionConfig(templateId, sourceType) {

        companion object {
            /**
             * Unlike the other sections, this factory takes the selected tab directly. parse
             * reuses it.
             */
            @JvmStatic
            fun create(templateId: Long?, sourceType: Int?, selectTab: String?): BottomToolbar {
                return BottomToolbar(templateId, sourceType, selectTab)
            }

            fun parse(
                templateId: Long?,
                sourceType: Int?,
                rootJsonObject: JSONObject? = null
            ): BottomToolbar {
                // Null when the root or key is missing. The value passes through without any
                // validation against known tabs.
                val rawBottomToolbarSelectedConfig = rootJsonObject?.optString("BottomToolbarSelectedConfig", null)
                return create(templateId, sourceType, rawBottomToolbarSelectedConfig)
            }
        }

        override val title: String
            get() = "底部工具条"

        override val jsonString: String
            get() = """{"BottomToolbarSelectedConfig": $selectTab}"""

        @Throws(JSONException::class)
        override fun applyTo(rootConfig: JSONObject) {
            // A null selectTab removes BottomToolbarSelectedConfig from rootConfig, because
            // JSONObject.put with null removes the key.
            rootConfig.put("BottomToolbarSelectedConfig", selectTab)
        }

        /**
         * Only null triggers the default. An empty string is returned as it is.
         */
        fun getSelectTabOrDefault(defaultTab: String): String {
            return selectTab ?: defaultTab
        }
    }

    /**
     * Budget settings held as a JSON object with a currentType and a budgets map from type to
     * amount. budgetType and budgetValue cache the current entry, and setBudget keeps the cache
     * and the JSON in step.
     */
    class BudgetToolbar private constructor(
        templateId: Long?,
        sourceType: Int?,
        private val budgetJson: JSONObject,
        var budgetType: String,
        var budgetValue: Double,
    ) : SectionConfig(templateId, sourceType) {

        companion object {
            fun parse(
                templateId: Long?,
                sourceType: Int?,
                rootJsonObject: JSONObject? = null
            ): BudgetToolbar {

                // These defaults remain when BudgetConfig is absent, giving type "income" with
                // value 0.0.
                var budgetType = "income"
                var budgetValue = 0.0
                val budgetJson = rootJsonObject?.optJSONObject("BudgetConfig")
                if (budgetJson != null) {
                    // An empty currentType is treated like a missing one. For example,
                    // {"currentType":""} gives "income".
                    budgetType = budgetJson.optString("currentType", "income").ifEmpty { "income" }
                    try {
                        // Reads the amount for the current type. For example,
                        // {"currentType":"payout","budgets":{"payout":500}} gives 500.0, and a
                        // missing entry for that type gives 0.0.
                        budgetValue = budgetJson.optJSONObject("budgets").optDouble(budgetType, 0.0)
                    } catch (e: Exception) {
                        // If reading the amount fails, for example because the budgets object is
                        // missing, the exception is logged and budgetValue stays 0.0. budgetType
                        // keeps the value already read.
                        LogHelper.logThrowable("book", BudgetToolbar::class.java.simpleName, "", e)
                    }
                }
                // A missing BudgetConfig is replaced with a new empty object. This lets setBudget
                // and applyTo work without null checks.
                return BudgetToolbar(
                    templateId = templateId,
                    sourceType = sourceType,
                    budgetJson = budgetJson ?: JSONObject(),
                    budgetType = budgetType,
                    budgetValue = budgetValue
                )
            }
        }

        override val title: String
            get() = "预算配置"

        override val jsonString: String
            get() = ""

        @Throws(JSONException::class)
        override fun applyTo(rootConfig: JSONObject) {
            // Writes the whole budget object as it now stands, including any types that were never
            // loaded.
            rootConfig.put("BudgetConfig", budgetJson)
        }

        /**
         * Changes budgetType and the cached value but leaves currentType in budgetJson unchanged.
         * After applyTo, the stored currentType only reflects the new type if setBudget was also
         * called.
         */
        fun loadBudgetValue(type: String): Double {
            val budgetObj = budgetJson.optJSONObject("budgets") ?: JSONObject()
            // The type is switched even when it has no stored amount. In that case the value is
            // 0.0.
            this.budgetType = type
            budgetValue = budgetObj.optDouble(type, 0.0)
            return budgetValue
        }

        /**
         * Stores the amount under the type that is currently selected, which is either the last
         * one passed to loadBudgetValue or setBudget, or the parsed one.
         */
        fun updateBudgetValue(budgetValue: Double) {
            setBudget(budgetType, budgetValue)
        }

        /**
         * When type is omitted, the current budgetType is used. The amount is stored under that
         * type, and both the cache and currentType are updated to match.
         */
        fun setBudget(type: String = this.budgetType, budgetValue: Double) {
            // If budgets is missing, a new object is created here. It becomes part of budgetJson
            // only through the put further down.
            val budgetObj = budgetJson.optJSONObject("budgets") ?: JSONObject()
            budgetObj.put(type, budgetValue)
            this.budgetType = type
            this.budgetValue = budgetValue
            // This put is needed when budgetObj was newly created above. Without it, the amount
            // would be stored in an object that applyTo never writes.
            budgetJson.put("budgets", budgetObj)
            budgetJson.put("currentType", type)
        }
    }
}
