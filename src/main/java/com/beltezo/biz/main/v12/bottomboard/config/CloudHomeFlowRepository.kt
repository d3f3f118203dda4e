/*
 * Turns the saved home layout into the list of board cards for the bottom panel, and lists every
 * board the user can choose from. getCloudHomeConfig reads the layout JSON, or a built-in default
 * when none is stored, and turns it into DataConfigItem entries. getCloudHomeBoard adds the filter
 * templates from the server to those entries and hands them to getBoardDataList, which builds each
 * card in parallel and keeps the configured order. getAvailableBoard uses the same builder with
 * fillData false, so it makes no subtitle request and shows zero amounts. saveHomeFlowConfig turns
 * a chosen list back into MainPageData presets and stores it.
 */
package com.beltezo.biz.main.v12.bottomboard.config

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint

import com.beltezo.R
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.repo.CloudBookConfigRepository

import java.util.Date

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import org.json.JSONObject

import unnamed.AccountBookPeriodUtils
import unnamed.AppContextHolder3
import unnamed.BaseApplication
import unnamed.BaseCard
import unnamed.DataConfigItem
import unnamed.DateRangeUtils
import unnamed.DateUtil
import unnamed.DebugConfig
import unnamed.LocalCacheFlowItem
import unnamed.LogHelper
import unnamed.MainPageData
import unnamed.MoneyFormatUtil
import unnamed.PanelCard
import unnamed.TimelinePreviewState
import unnamed.TransFilterItem
import unnamed.TypedName
import unnamed.YunTransApiDefaults
import unnamed.dimensionToPx
import unnamed.formatDecimalAmount
import unnamed.JsonUtils.fromJsonClass
import unnamed.JsonUtils.fromJsonList
import unnamed.spToPx
import unnamed.JsonUtils.toJsonString

class CloudHomeFlowRepository {

    /**
     * The API instance is created on first use, so building the repository makes no API call.
     */
    val transApi: YunTransApi by lazy { YunTransApi.getApi() }

    /**
     * Fills the caller's map from every list emitted, keyed by item name with null names stored
     * under "". A later item with the same name replaces an earlier one.
     */
    private class ConfigMapCollector(
        private val configsMap: MutableMap<String, DataConfigItem>
    ) : FlowCollector<List<DataConfigItem>> {
        /**
         * Each emitted list is merged into the same map, so a flow that emits more than once adds
         * to the entries already there.
         */
        override suspend fun emit(value: List<DataConfigItem>) {
            // Keyed by name (the board key, which is the filter's id).
            value.forEach { configsMap[it.name.orEmpty()] = it }
        }
    }

    /**
     * Every task started by startTask gets this handler and the "MyMoney" log tag.
     */
    private val coroutineContext =
        CoroutineExceptionHandler { _, throwable ->
            LogHelper.logCaught("", "MyMoney", "CloudHomeFlowRepository", throwable)
        }

    /**
     * Maps each stored MainPageData entry to a (type, name, data) triple by its key. For example,
     * "build-in-this-week" becomes ("time", "本周", result JSON). Any other key is kept as a
     * super_transaction board named by that key, but only when its category is
     * "board-setting-filter". All other entries are dropped.
     */
    private fun parseHomeFlowConfig(homeFlowConfig: String?): List<DataConfigItem> {
        val dataConfigList = mutableListOf<DataConfigItem>()
        // Null or empty input gives an empty list and no parse attempt.
        if (homeFlowConfig == null || homeFlowConfig.isEmpty()) {
            return dataConfigList
        }

        // A single try covers the whole loop. If a later entry throws, the entries already added
        // are still returned and the rest are lost.
        try {
            val json = homeFlowConfig
            val mainPageDataList = fromJsonList<MainPageData>(json, MainPageData::class.java)
            mainPageDataList.forEach {
                when (it.key) {
                    "build-in-main-page" -> dataConfigList.add(
                        DataConfigItem(
                            "panel",
                            "上面板",
                            toJsonString(it.result)
                        )
                    )

                    "build-in-today" -> dataConfigList.add(
                        DataConfigItem(
                            "time",
                            "今天",
                            toJsonString(it.result)
                        )
                    )

                    "build-in-this-week" -> dataConfigList.add(
                        DataConfigItem(
                            "time",
                            "本周",
                            toJsonString(it.result)
                        )
                    )

                    "build-in-this-month" -> dataConfigList.add(
                        DataConfigItem(
                            "time",
                            "本月",
                            toJsonString(it.result)
                        )
                    )

                    "build-in-transaction" -> dataConfigList.add(
                        DataConfigItem(
                            "time",
                            "本年",
                            toJsonString(it.result)
                        )
                    )

                    "component_timeline_transaction" -> dataConfigList.add(
                        DataConfigItem(
                            "time_line_card",
                            "时间轴流水",
                            toJsonString(it.result)
                        )
                    )

                    else -> if (it.category == "board-setting-filter") {
                        // The key becomes the item name. getCloudHomeBoard later uses that name to
                        // look up the template payload.
                        dataConfigList.add(
                            DataConfigItem(
                                "super_transaction",
                                it.key,
                                toJsonString(it.result)
                            )
                        )
                    }

                }
            }
        } catch (e: Exception) {
            // Errors are logged and not rethrown, so a bad layout gives a shorter or empty list of
            // boards.
            LogHelper.logCaught("", "MyMoney", "CloudHomeFlowRepository", e)
        }
        return dataConfigList
    }

    /**
     * 保存到云
     */
    suspend fun saveHomeFlowConfig(configList: List<TypedName>) {
        // This is the reverse of parseHomeFlowConfig, built from presets. Entries with an unknown
        // type, or a "time" entry with an unknown name, are skipped. The list order becomes the
        // stored order.
        val list = mutableListOf<MainPageData>()
        configList.forEach {
            when (it.type) {
                "time" -> {
                    // Only the four named periods are recognised. Any other "time" name adds
                    // nothing.
                    when (it.name) {
                        "今天" -> list.add(MainPageData.presetToday())
                        "本周" -> list.add(MainPageData.presetThisWeek())
                        "本年" -> list.add(MainPageData.presetThisYear())
                        "本月" -> list.add(MainPageData.presetThisMonth())
                    }
                }

                "panel" -> list.add(MainPageData.presetMainPage())
                "super_transaction" -> list.add(MainPageData.presetSuperFlow(it.name.orEmpty()))
                "time_line_card" -> list.add(MainPageData.presetTimeline())
            }
        }
        // Only the ordered presets are stored, not the data of each card. For super_transaction
        // only the name goes into presetSuperFlow.
        CloudBookConfigManager.setMainPageLayout(toJsonString(list))
    }

    /**
     * 在 scope 中异步执行任务，并把结果加入列表
     */
    private fun <T> MutableList<Deferred<T>>.startTask(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> T
    ) {
        // The added SupervisorJob takes the place of the scope's Job, so the task is not a child
        // of the scope and one failure does not cancel the others. The dispatcher still comes from
        // the scope. The caller must await the returned deferreds itself.
        add(scope.async(SupervisorJob() + coroutineContext) { block() })
    }

    /**
     * 超级流水过滤器配置
     */
    private fun getAllSuperTransConfig(): Flow<List<DataConfigItem>> = flow {
        // Any failure of the request or the mapping emits an empty list. The available boards then
        // still show the system entries. The name is the filter's key, as saveHomeFlowConfig
        // stores it through presetSuperFlow.
        emit(transApi.getTransFilterTemplateList())
    }.map { filters ->
        filters.map { filter ->
            DataConfigItem("super_transaction", filter.id).apply { payload = filter }
        }
    }.catch {
        // This covers a failed request or a failed mapping. The empty list means callers still get
        // system boards, or super_transaction cards with no payload.
        emit(emptyList())
    }

    /**
     * 获取所有可配置的看板（系统看板和超级流水看板）
     */
    fun getAvailableBoard(): Flow<List<BaseCard>> = getAllSuperTransConfig()
        .map { configs ->
            getBoardDataList(getAllSystemConfigList() + configs, false)
        }
        .flowOn(Dispatchers.IO)

    /**
     * The six system boards, in a fixed order: panel, today, week, month, year, timeline.
     * getAvailableBoard puts these before any filter templates.
     */
    private fun getAllSystemConfigList(): List<DataConfigItem> {
        return mutableListOf<DataConfigItem>().also {
            it.add(DataConfigItem("panel", "上面板"))
            it.add(DataConfigItem("time", "今天"))
            it.add(DataConfigItem("time", "本周"))
            it.add(DataConfigItem("time", "本月"))
            it.add(DataConfigItem("time", "本年"))
            it.add(DataConfigItem("time_line_card", "时间轴流水"))
        }.also {
            // The list is logged only in debug builds.
            if (DebugConfig.isDebug()) {
                LogHelper.logDebug("CloudHomeFlowRepository", "可配置选项：$it")
            }
        }
    }

    /**
     * Builds every board in parallel. Results keep configList order because the deferreds are
     * awaited in the order they were added. Configs that map to null are dropped, including
     * unknown time names.
     */
    private suspend fun getBoardDataList(
        configList: List<DataConfigItem>,
        fillData: Boolean = false
    ): List<BaseCard> {
        // Filled only after every task has finished, so callers never see a partial list.
        val list = ArrayList<BaseCard>()
        withContext(Dispatchers.IO) {
            val tasks = mutableListOf<Deferred<BaseCard?>>()
            configList.forEach { dataConfigItem ->
                tasks.startTask(this) {
                    // Dispatches on type and then on name. The two dynamic card types,
                    // trans_cached_card and time_line_card, are built from the config alone and
                    // ignore fillData.
                    when (dataConfigItem.type) {
                        "time" -> {
                            when (dataConfigItem.name) {
                                "今天" -> {
                                    getTodayBoardData(dataConfigItem, fillData)
                                }

                                "本周" -> {
                                    buildWeekBoard(dataConfigItem, fillData)
                                }

                                "本月" -> {
                                    buildMonthBoard(dataConfigItem, fillData)
                                }

                                "本年" -> {
                                    buildYearBoard(dataConfigItem, fillData)
                                }

                                else -> null
                            }
                        }

                        "super_transaction" -> buildTemplateBoard(dataConfigItem, fillData)
                        "panel" -> buildPanelBoard(dataConfigItem)
                        // 动态卡片：缓存的流水卡片
                        "trans_cached_card" -> LocalCacheFlowItem()
                        // 动态卡片：时间轴卡片
                        "time_line_card" -> TimelinePreviewState(dataConfigItem)
                        else -> null
                    }
                }
            }
            // awaitAll returns results in the order the tasks were added. A null, from an unknown
            // type or time name, is dropped here and leaves no gap.
            tasks.awaitAll().filterNotNullTo(list)
        }
        return list
    }

    /**
     * 神象云首页看板
     */
    fun getCloudHomeBoard(): Flow<List<BaseCard>> = getCloudHomeConfig()
        .map { configList ->
            val superTransConfigMap = mutableMapOf<String, DataConfigItem>()
            // Templates are fetched only when the layout has at least one super_transaction board.
            // A layout without one makes no template request.
            configList.find { it.type == "super_transaction" }?.let { _ ->
                getAllSuperTransConfig().collect(ConfigMapCollector(superTransConfigMap))
            }
            // Each pass writes into the DataConfigItem objects emitted by getCloudHomeConfig, so
            // the payload stays on those objects.
            configList.forEach {
                if ("super_transaction" == it.type) {
                    // The payload is matched by the card's key; a card with no match gets a null
                    // payload.
                    it.payload = superTransConfigMap[it.name]?.payload
                }
            }
            // Unlike getAvailableBoard, this fills the cards: the today board asks for the latest
            // transaction, and the other boards show amounts parsed from their data.
            getBoardDataList(configList, true)
        }
        .flowOn(Dispatchers.IO)

    /**
     * 神象云首页配置，未配置时使用默认配置
     */
    fun getCloudHomeConfig(): Flow<List<DataConfigItem>> = CloudBookConfigManager.getMainPageFlow()
        .map { config ->
            val parsedList =
                parseHomeFlowConfig(if (config.isNullOrEmpty()) getDefaultConfigJson() else config).toMutableList()
            // 有缓存流水时加一个动态卡片. With no current book, the cache lookup uses an empty
            // book id; the cache card goes right after the first configured card, or first if none.
            if (TransCacheManager.getCachedTrans(StoreManager.getCurrentBook()?.bookId ?: "").isNotEmpty()) {
                // minOf keeps the index in bounds. With three parsed cards the cache card goes in
                // at index 1, second place. With none it goes in at index 0 and is the only card.
                parsedList.add(minOf(1, parsedList.size), DataConfigItem("trans_cached_card", "本地流水缓存"))
            }
            parsedList
        }

    /**
     * Draws the day number in the centre of a copy of the day icon, so the today board's icon
     * shows the current date. The font is loaded from assets on every call.
     */
    fun createDayIcon(day: Int): Bitmap {
        val font =
            Typeface.createFromAsset(BaseApplication.context.assets, "fonts/Sui-Cardniu-Bold.otf")
        val text = day.toString()
        // Anti-aliasing and dithering smooth the small text.
        val textPaint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        textPaint.color = -761010
        textPaint.textSize = spToPx(BaseApplication.context, 11f)
        // The typeface is only set when the font is not null. Otherwise the paint keeps its
        // default typeface.
        if (font != null) {
            textPaint.typeface = font
        }
        textPaint.textAlign = Paint.Align.LEFT
        // Despite its name, this holds the full text height, descent minus ascent, with ascent
        // negative.
        val descent = textPaint.descent() - textPaint.ascent()
        val measureText = textPaint.measureText(text)

        // Resources decode to an immutable bitmap. The mutable ARGB_8888 copy is needed because a
        // Canvas can only draw on a mutable bitmap.
        val bitmap = BitmapFactory.decodeResource(
            BaseApplication.context.resources, R.drawable.icon_bottom_board_day_v12
        ).copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        // Centres the text across the width. With LEFT alignment, x is where the text starts: a 40
        // px wide canvas and 12 px of text give x = 14.
        val textX: Float = (canvas.width - measureText) / 2f
        // Drops the baseline half the text height below the centre, then raises it by 1.5 units
        // through dimensionToPx. With a 40 px tall bitmap and 14 px of text this gives 20 + 7
        // minus that offset.
        val textY = bitmap.height / 2f + descent / 2f - dimensionToPx(
            BaseApplication.context, 1.5f
        )
        canvas.drawText(day.toString(), textX, textY, textPaint)
        return bitmap
    }

    /**
     * 默认的首页看板配置
     */
    private fun getDefaultConfigJson(): String {
        // Used only when no layout is stored. It gives the main-page panel and the four period
        // boards, in that order, and no timeline card. parseHomeFlowConfig maps these entries by
        // their keys.
        return "[{\"result\":{\"metric\":[{\"metricName\":\"本月支出\",\"metricId\":4442,\"metricValue\":\"0.00\",\"metricCode\":\"EXPENSE_MONTH\"},{\"metricName\":\"本月收入\",\"metricId\":4441,\"metricValue\":\"0.00\",\"metricCode\":\"INCOME_MONTH\"},{\"metricName\":\"预算\",\"metricId\":4443,\"metricValue\":\"点此设置\",\"metricCode\":\"BUDGET_AVAILABLE\"}]},\"name\":\"首页\",\"category\":\"board-panel-metric\",\"categoryName\":\"超级流水-面板-数据板\",\"config\":{\"metric\":[{\"metricName\":\"本月支出\",\"metricId\":4442,\"metricValue\":\"200.00\",\"metricCode\":\"EXPENSE_MONTH\"},{\"metricName\":\"本月收入\",\"metricId\":4441,\"metricValue\":\"200.00\",\"metricCode\":\"INCOME_MONTH\"},{\"metricName\":\"预算\",\"metricId\":4443,\"metricValue\":\"点此设置\",\"metricCode\":\"BUDGET_AVAILABLE\"}]},\"key\":\"build-in-main-page\"},{\"result\":{\"data\":{\"dataItem2\":0.0,\"dataItem1\":0.0,\"customDateEnd\":1609862399000,\"customDateStart\":1609776000000,\"dateRangeType\":\"Today\"},\"type\":\"board-setting-filter\"},\"name\":\"今天\",\"category\":\"board-setting-filter\",\"categoryName\":\"超级流水\",\"config\":{\"name\":\"今天\",\"date_interval\":\"Today\"},\"key\":\"build-in-today\"},{\"result\":{\"data\":{\"dataItem2\":0.0,\"dataItem1\":0.0,\"customDateEnd\":1610294399000,\"customDateStart\":1609689600000,\"dateRangeType\":\"This_Week\"},\"type\":\"board-setting-filter\"},\"name\":\"本周\",\"category\":\"board-setting-filter\",\"categoryName\":\"超级流水\",\"config\":{\"name\":\"本周\",\"date_interval\":\"This_Week\"},\"key\":\"build-in-this-week\"},{\"result\":{\"data\":{\"dataItem2\":0.0,\"dataItem1\":0.0,\"customDateEnd\":1612108799000,\"customDateStart\":1609430400000,\"dateRangeType\":\"This_Month\"},\"type\":\"board-setting-filter\"},\"name\":\"本月\",\"category\":\"board-setting-filter\",\"categoryName\":\"超级流水\",\"config\":{\"name\":\"本月\",\"date_interval\":\"This_Month\"},\"key\":\"build-in-this-month\"},{\"result\":{\"data\":{\"dataItem2\":0.0,\"dataItem1\":0.0,\"customDateEnd\":1640966399000,\"customDateStart\":1609430400000,\"dateRangeType\":\"This_Year\"},\"type\":\"board-setting-filter\"},\"name\":\"本年\",\"category\":\"board-setting-filter\",\"categoryName\":\"超级流水\",\"config\":{\"name\":\"本年\",\"date_interval\":\"This_Year\"},\"key\":\"build-in-transaction\"}]"
    }

    /**
     * 获取今日看板数据
     */
    private suspend fun getTodayBoardData(config: DataConfigItem, fillData: Boolean): TransFilterItem {
        // This title is the fallback. tryFillSubTitle replaces it when a latest transaction is
        // found.
        val title =
            BaseApplication.context.getString(R.string.TodayLastestTransLoader_res_id_0)
        val bitmap: Bitmap = createDayIcon(DateUtil.getCurrentDayOfMonth())
        val dayIcon = BitmapDrawable(BaseApplication.context.resources, bitmap)
        // The card starts with zero amounts, the day icon and its config. It is returned as is
        // when fillData is false or the data is blank.
        val defaultValue = TransFilterItem().apply {
            desc = BaseApplication.context.getString(R.string.mymoney_common_res_id_152)
            this.title = title
            this.startDate = MoneyFormatUtil.formatMoney(0.0)
            this.endDate = MoneyFormatUtil.formatMoney(0.0)
            icon = dayIcon
            this.config = config
        }

        // With fillData false, no network request is made and no amounts are parsed.
        if (!fillData) {
            return defaultValue
        }

        // The range is today's start and end, passed as strings.
        val transFilterBody =
            YunTransApi.TransFilterBody(DateUtil.todayStart.toString(), DateUtil.todayEnd.toString())
        // The subtitle is filled before the data check, so a blank config.data still gets the
        // latest transaction title and icon.
        tryFillSubTitle(defaultValue, transFilterBody)
        try {
            if (config.data.isBlank()) {
                return defaultValue
            }
            val dataJson = JSONObject(config.data)
            val data = dataJson.optJSONObject("data")
            // optString gives "" when the key is missing, and formatAmount turns that into "0.00".
            // A missing "data" object leaves the amount null.
            defaultValue.startDate = data?.optString("dataItem1")?.formatAmount()
            val data2 = dataJson.optJSONObject("data")
            defaultValue.endDate = data2?.optString("dataItem2")?.formatAmount()
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "CloudHomeFlowRepository", e)
        }

        return defaultValue
    }

    /**
     * 用最近一笔流水填充看板副标题和图标
     */
    private suspend fun tryFillSubTitle(board: TransFilterItem, filter: YunTransApi.TransFilterBody) {
        try {
            val api = transApi
            val body = YunTransApi.SuperTransBody(
                transFilterBody = filter,
                pagerBody = YunTransApi.SuperTransPagerBody(0, 1),
                sortBody = YunTransApi.SuperTransSortBody("ACCOUNT_TIME", "DESC")
            )
            val transaction = with(YunTransApiDefaults) { api.querySuperTransaction(body = body) }.data.firstOrNull()
            if (transaction != null) {
                board.title = "最近一笔 " + transaction.category.name + " " + transaction.formatAmount()
                board.iconUrl = transaction.category.iconUrl
                // A null iconRes is stored as 0.
                board.iconRes = transaction.category.iconRes ?: 0
            }
        } catch (e: Throwable) {
            // Every Throwable is caught and only its message is logged, so a failed request never
            // fails the board build.
            LogHelper.logError("", "MyMoney", "CloudHomeFlowRepository", e.message)
        }
    }

    /**
     * 构建每周看板数据
     */
    private fun buildWeekBoard(config: DataConfigItem, fillData: Boolean): TransFilterItem {
        // Default range is the current week. startTime and endTime are replaced only when the
        // config has a "data" object.
        var startTime = AccountBookPeriodUtils.getWeekStartTime(1, 0L)
        var endTime = AccountBookPeriodUtils.getWeekEndTime(1, 0L)
        var income = "0.00"
        var expend = "0.00"
        try {
            if (!config.data.isBlank()) {
                val jsonObject = JSONObject(config.data)
                val data1 = jsonObject.optJSONObject("data")
                // The ?: fallback applies only when "data" is missing. If "data" exists but has no
                // customDateStart, optLong returns 0, so the title range starts at 0.
                startTime = data1?.optLong("customDateStart") ?: AccountBookPeriodUtils.getWeekStartTime(1, 0L)
                val data2 = jsonObject.optJSONObject("data")
                endTime = data2?.optLong("customDateEnd") ?: AccountBookPeriodUtils.getWeekEndTime(1, 0L)
                val data3 = jsonObject.optJSONObject("data")
                val dataItem1 = data3?.optString("dataItem1")
                // Missing or non-numeric amounts end up as "0.00" through formatAmount.
                income = dataItem1?.formatAmount() ?: "0.00"
                val data4 = jsonObject.optJSONObject("data")
                val dataItem2 = data4?.optString("dataItem2")
                expend = dataItem2?.formatAmount() ?: "0.00"
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "CloudHomeFlowRepository", e)
        }
        // The parsed range is used for the title even when fillData is false. Only the amounts
        // depend on fillData.
        val title = DateRangeUtils.formatDateRangeWithYear(startTime, endTime)
        val icon = AppContextHolder3.getContext().resources.getDrawable(R.drawable.icon_bottom_board_week_v12)
        return TransFilterItem().apply {
            // With fillData false both amount fields are reset to "0.00", whatever the data holds.
            if (fillData) {
                this.startDate = income
                this.endDate = expend
            } else {
                this.startDate = "0.00"
                this.endDate = "0.00"
            }
            desc = BaseApplication.context.getString(R.string.mymoney_common_res_id_153)
            this.title = title
            this.icon = icon
            this.config = config
        }
    }

    /**
     * 构建每月看板数据
     */
    private fun buildMonthBoard(config: DataConfigItem, fillData: Boolean): TransFilterItem {
        val currentTimeMillis = System.currentTimeMillis()
        // Default range is the current month, from the current time.
        var startTime = AccountBookPeriodUtils.getMonthStartTime(1, currentTimeMillis)
        var endTime = AccountBookPeriodUtils.getMonthEndTime(1, currentTimeMillis)
        var income = "0.00"
        var expend = "0.00"
        try {
            if (!config.data.isBlank()) {
                val jsonObject = JSONObject(config.data)
                // A missing customDateStart or customDateEnd inside "data" sets 0 through optLong,
                // not the month default.
                jsonObject.optJSONObject("data")?.let { startTime = it.optLong("customDateStart") }
                jsonObject.optJSONObject("data")?.let { endTime = it.optLong("customDateEnd") }
                income = jsonObject.optJSONObject("data")?.optString("dataItem1")?.formatAmount() ?: "0.00"
                expend = jsonObject.optJSONObject("data")?.optString("dataItem2")?.formatAmount() ?: "0.00"
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "CloudHomeFlowRepository", e)
        }
        // The title is always built from the range, whether fillData is true or false.
        val title = DateRangeUtils.formatDateRangeWithYear(startTime, endTime)
        val icon = AppContextHolder3.getContext().resources.getDrawable(R.drawable.icon_bottom_board_month_v12)
        return TransFilterItem().apply {
            if (fillData) {
                this.startDate = income
                this.endDate = expend
            } else {
                this.startDate = "0.00"
                this.endDate = "0.00"
            }
            desc = BaseApplication.context.getString(R.string.mymoney_common_res_id_154)
            this.title = title
            this.icon = icon
            this.config = config
        }
    }

    /**
     * 构建每年看板数据
     */
    private fun buildYearBoard(config: DataConfigItem, fillData: Boolean): TransFilterItem {
        val currentTimeMillis = System.currentTimeMillis()
        // Default range is the current year, from the current time.
        var startTime = AccountBookPeriodUtils.getYearStartTime(1, currentTimeMillis)
        var endTime = AccountBookPeriodUtils.getYearEndTime(1, currentTimeMillis)
        var income = "0.00"
        var expend = "0.00"

        try {
            if (!config.data.isBlank()) {
                val jsonObject = JSONObject(config.data)
                // As with the other boards, a "data" object without customDateStart or
                // customDateEnd sets 0.
                jsonObject.optJSONObject("data")?.let { startTime = it.optLong("customDateStart") }
                jsonObject.optJSONObject("data")?.let { endTime = it.optLong("customDateEnd") }
                income = jsonObject.optJSONObject("data")?.optString("dataItem1")?.formatAmount() ?: "0.00"
                expend = jsonObject.optJSONObject("data")?.optString("dataItem2")?.formatAmount() ?: "0.00"
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "CloudHomeFlowRepository", e)
        }
        // 年度看板标题只显示起始年份
        val title = DateUtil.formatDate(Date(startTime), "yyyy年")
        // Only startTime feeds the title, so a stored range that spans two years shows just the
        // first year.
        val icon = AppContextHolder3.getContext().resources.getDrawable(R.drawable.icon_bottom_board_year_v12)
        return TransFilterItem().apply {
            if (fillData) {
                this.startDate = income
                this.endDate = expend
            } else {
                this.startDate = "0.00"
                this.endDate = "0.00"
            }
            desc = BaseApplication.context.getString(R.string.mymoney_common_res_id_155)
            this.title = title
            this.icon = icon
            this.config = config
        }
    }

    /**
     * Only a CloudTransFilter payload sets desc, title and config. Otherwise the item carries
     * just the icon. Amounts are set only when fillData is true.
     */
    fun buildTemplateBoard(config: DataConfigItem, fillData: Boolean): TransFilterItem {
        // Declared outside the payload check but used only inside it.
        var expend = "0.00"
        val item = TransFilterItem()
        // The icon is set before the payload check, so a board whose template was not found still
        // has an icon.
        val icon = AppContextHolder3.getContext().resources.getDrawable(R.drawable.icon_bottom_board_template_v12)
        item.icon = icon
        // The payload is set by getAllSuperTransConfig for available boards, or copied by
        // getCloudHomeBoard by name. An unmatched name leaves it null.
        val filter = config.payload as? CloudTransFilter
        if (filter != null) {
            item.desc = filter.name
            item.config = config
            // The title comes from the template's date interval, not from config.data.
            item.title = filter.getDateIntervalText()
            if (fillData) {
                var income = "0.00"
                try {
                    if (!config.data.isBlank()) {
                        val dataJson = JSONObject(config.data)
                        // Both amounts come from the "data" object in config.data. A missing key
                        // or non-numeric text gives "0.00" through formatAmount.
                        val dataItem1: String? = dataJson.optJSONObject("data")?.optString("dataItem1")?.formatAmount()
                        income = dataItem1 ?: "0.00"
                        val dataItem2 = dataJson.optJSONObject("data")?.optString("dataItem2")?.formatAmount()
                        if (dataItem2 != null) {
                            expend = dataItem2
                        }
                    } else {
                        // A blank config.data leaves both amounts at "0.00".
                        income = "0.00"
                    }
                } catch (e: Exception) {
                    LogHelper.logCaught("", "MyMoney", "CloudHomeFlowRepository", e)
                }
                // Reached even after a parse error, so the item shows whatever amounts were set
                // before the exception.
                item.endDate = expend
                item.startDate = income
            }
        }
        return item
    }

    /**
     * 构建首页面板
     */
    private fun buildPanelBoard(config: DataConfigItem): PanelCard {
        // The card always gets a panel config: the default from createPanelConfig, or a parsed
        // one.
        val result = PanelCard(config)
        var panelConfig = CloudBookConfigRepository.createPanelConfig()
        // Blank data and an empty JSON object "{}" both keep the default config and skip parsing.
        if (!config.data.isBlank() && config.data != "{}") {
            try {
                val parsedConfig = fromJsonClass(PanelConfig::class.java, config.data)
                // Each metric value is reformatted in place before the config is used.
                for (item in parsedConfig.indexList) {
                    item.metricValue = item.metricValue.formatDecimalAmount()
                }
                // 未设置封面时使用当前账本的封面
                if (parsedConfig.picUrl.isNullOrBlank()) {
                    // The cover is filled from the current book only when picUrl is null or blank.
                    // With no current book, both picUrl and picId are set to null.
                    parsedConfig.picUrl = StoreManager.getCurrentBook()?.cover?.url
                    parsedConfig.picId = StoreManager.getCurrentBook()?.cover?.getId()
                }
                // This assignment happens only after parsing and fixing succeed. Any exception
                // above leaves the default config.
                panelConfig = parsedConfig
            } catch (e: Exception) {
                // Logged with a different first tag from the other catch blocks in this class.
                LogHelper.logCaught("神象云账本", "MyMoney", "CloudHomeFlowRepository", e)
            }

        }
        result.panelConfig = panelConfig
        return result
    }

    /**
     * 格式化金额，无法解析时返回 "0.00"
     */
    fun String.formatAmount(): String {
        // "12.5" is formatted by MoneyFormatUtil.formatMoney. Non-numeric or empty text, or a null result
        // from the formatter, gives "0.00".
        val value = toDoubleOrNull()
        if (value != null) {
            val formatted = MoneyFormatUtil.formatMoney(value)
            if (formatted != null) {
                return formatted
            }
        }
        return "0.00"
    }

    companion object
}
