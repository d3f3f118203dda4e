/*
 * Turns a month of per-day JSON records into calendar grid cells, each day carrying two values
 * with a colour type and a shading level. Both public entry points only choose how a record maps
 * to two labels and which colour types apply, then delegate to buildItemList. That method reads
 * the values, finds each series' non-zero min and max, buckets every day into a ValueLevel, and on
 * the card path pads the list with neighbouring-month days so it starts and ends on full grid
 * rows.
 */
package com.ixterio.cometengine.parser.node.card.calendar

import androidx.compose.runtime.Stable
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData
import com.ixterio.cometengine.ui.components.card.calendar.ColorType
import com.ixterio.cometengine.ui.components.card.calendar.TypeLevelValue
import com.ixterio.cometengine.ui.components.card.calendar.ValueLevel
import com.ixterio.cometengine.ui.components.card.calendar.getColumnCount
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import kotlin.math.floor
import kotlin.math.min
import unnamed.AppLogger
import unnamed.DateUtil
import unnamed.labelValueOrZero

object CalendarDataItemHelper {

    /**
     * 创建日历组件所需的数据
     * @param monthTime 这个月中的任意一天的时间戳，用于构建日历
     * @param dataJsonArray 日历组件数据源以及json数据
     */
    @Stable
    fun getItemListForCalendar(monthTime: Long, dataJsonArray: JSONArray): List<CalendarItemData> {
        // Reads the fixed "expense" and "income" keys from each record and adds no placeholder
        // days.
        return buildItemList(
            monthTime = monthTime,
            dataJsonArray = dataJsonArray,
            valueColorType1 = ColorType.Expense,
            valueColorType2 = ColorType.Income,
            jsonToTypedLabel1 = { json -> TypedLabel(json.optString("expense")) },
            jsonToTypedLabel2 = { json -> TypedLabel(json.optString("income")) },
            addPlaceHolder = false
        )
    }

    /**
     * 创建日历组件所需的数据
     * @param calendarCardNode cometNode的卡片组件节点
     * @param timeRange 这个月范围的时间
     * @param dataJsonArray 日历组件数据json数据
     */
    @Stable
    fun getItemListForCard(
        calendarCardNode: CalendarCardNode,
        timeRange: TimeRange,
        dataJsonArray: JSONArray
    ): List<CalendarItemData> {
        // Resolves a series path against the card's data source; with no data source every label
        // is null.
        fun jsonToTypedLabel(path: String, json: JSONObject): TypedLabel? {
            val dataSourceNode = calendarCardNode.dataSourceNode
            return dataSourceNode?.let {
                TypedLabel.fromTemplate(
                    json,
                    path,
                    dataSourceNode.varName,
                    dataSourceNode.queryNode?.query
                )
            }
        }
        // Each series name is used twice: as the colour binding and as the template path into each
        // record.
        return buildItemList(
            monthTime = timeRange.fromTimeMillis,
            dataJsonArray = dataJsonArray,
            valueColorType1 = ColorType.fromBindValue(calendarCardNode.seriesValue1),
            valueColorType2 = ColorType.fromBindValue(calendarCardNode.seriesValue2),
            jsonToTypedLabel1 = { json ->
                jsonToTypedLabel(calendarCardNode.seriesValue1, json)
            },
            jsonToTypedLabel2 = { json ->
                jsonToTypedLabel(calendarCardNode.seriesValue2, json)
            },
            addPlaceHolder = true
        )
    }

    /**
     * Record i of dataJsonArray becomes day i+1 of the month. The calendar starts at midnight of
     * monthTime, or of today if it is null, and moves forward one day per cell.
     */
    fun buildItemList(
        monthTime: Long?,
        dataJsonArray: JSONArray,
        valueColorType1: ColorType,
        valueColorType2: ColorType,
        jsonToTypedLabel1: (JSONObject) -> TypedLabel?,
        jsonToTypedLabel2: (JSONObject) -> TypedLabel?,
        addPlaceHolder: Boolean
    ): List<CalendarItemData> {
        val dataList = ArrayList<CalendarItemData>()
        val calendar = Calendar.getInstance().apply {
            monthTime?.let { timeInMillis = it }
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Number of days in the month, e.g. 29 for February of a leap year; sizes the value arrays
        // and the cell count.
        val monthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Sentinels, so the first non-zero value becomes both min and max.
        var maxValue1 = -Double.MAX_VALUE
        var minValue1 = Double.MAX_VALUE
        var maxValue2 = -Double.MAX_VALUE
        var minValue2 = Double.MAX_VALUE

        val value1s = DoubleArray(monthDay)
        val value2s = DoubleArray(monthDay)
        for (i in 0 until dataJsonArray.length()) {
            val json = dataJsonArray.getJSONObject(i)
            // Surplus records are logged and dropped; a missing record leaves that day's value at
            // 0.0.
            if (i >= monthDay) {
                AppLogger.error(
                    "CalendarDataItemHelper",
                    "Data size(${dataJsonArray.length()}) not equal monthDay($monthDay)"
                )
                continue
            }
            val typedLabel1 = jsonToTypedLabel1(json)
            val typedLabel2 = jsonToTypedLabel2(json)
            typedLabel1.labelValueOrZero().let { value ->
                value1s[i] = value
                // Zeros are kept out of the range so empty days do not stretch it; they still get
                // a level below.
                if (value != 0.0) {
                    minValue1 = min(minValue1, value)
                    maxValue1 = maxOf(maxValue1, value)
                }
            }
            typedLabel2.labelValueOrZero().let { value ->
                value2s[i] = value
                if (value != 0.0) {
                    minValue2 = min(minValue2, value)
                    maxValue2 = maxOf(maxValue2, value)
                }
            }
        }

        val levelCount = ValueLevel.values().size
        // Bucket width per series. With four levels, min 10 and max 50, the width is 10, so 35
        // gives floor(2.5)=2, 50 gives 4 clamped to 3, and a zero day gives -1 clamped to 0. A
        // zero or non-finite width yields NaN or infinities, which toInt and coerceIn still turn
        // into a valid index.
        val levelDelta1 = (maxValue1 - minValue1) / levelCount
        val levelDelta2 = (maxValue2 - minValue2) / levelCount

        val todayStart = DateUtil.getTodayStartMillis()
        for (i in 0 until monthDay) {
            val value1 = value1s[i]
            val value2 = value2s[i]
            // The same calendar stamps timeMillis and decides isToday by exact equality with
            // today's start, which is why the time-of-day fields were reset above.
            val item = CalendarItemData(
                showDay = i + 1,
                timeMillis = calendar.timeInMillis,
                dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK),
                typeLevelValue1 = TypeLevelValue(
                    valueColorType1,
                    ValueLevel.values()[floor((value1 - minValue1) / levelDelta1).toInt()
                        .coerceIn(0, levelCount - 1)],
                    value1
                ),
                typeLevelValue2 = TypeLevelValue(
                    valueColorType2,
                    ValueLevel.values()[floor((value2 - minValue2) / levelDelta2).toInt()
                        .coerceIn(0, levelCount - 1)],
                    value2
                ),
                isToday = (todayStart == calendar.timeInMillis)
            )
            dataList.add(item)

            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        if (!addPlaceHolder || dataList.isEmpty()) {
            return dataList
        }
        // 补齐首周之前与末周之后的占位日期
        calendar.apply {
            // After the loop the calendar sits one day past the last cell. For March data starting
            // on the 1st, April 1 goes back two months and then to month end, giving February's
            // last day.
            add(Calendar.MONTH, -2)
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        // Prepends DAY_OF_WEEK minus one earlier days while walking backwards. Calendar numbers
        // SUNDAY as 1, so data starting on a Wednesday (4) gets Sunday, Monday and Tuesday in
        // front.
        repeat(dataList.first().dayOfWeek - 1) {
            dataList.add(
                0,
                CalendarItemData.fromCalendar(calendar, todayStart)
            )
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        calendar.apply {
            // Late February plus two months lands in April, and day 1 makes it April 1, the day
            // after the last data day.
            add(Calendar.MONTH, 2)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        // Appends days until the last row is full. If getColumnCount() returns 7 and the month
        // ends on a Thursday (5), Friday and Saturday are added.
        repeat(getColumnCount() - dataList.last().dayOfWeek) {
            dataList.add(
                dataList.size,
                CalendarItemData.fromCalendar(calendar, todayStart)
            )
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return dataList
    }
}
