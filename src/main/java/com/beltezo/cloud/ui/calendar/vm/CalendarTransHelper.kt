/*
 * Turns a fixed JSON query template into a query limited to one calendar month. The template
 * groups the statistics-summary table by TIME_DATE and formats income and expense. It is parsed
 * once on first use. buildMonthQuery copies it and replaces only the time range.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.ixterio.cometengine.model.query.Query
import com.ixterio.cometengine.model.query.filter.Filter
import com.ixterio.cometengine.model.query.filter.TimeRange
import java.util.Calendar
import unnamed.DateUtil
import unnamed.JsonUtils3

object CalendarTransHelper {

    val defaultQuery: Query by lazy {
        JsonUtils3.fromJsonClass(
            Query::class.java,
            """{
	"filter": {
		"order_by": {
			"columns": ["group_id", "asc"]
		},
		"group_by": {
			"columns": ["TIME_DATE"]
		},
		"time_range": {
			"to": "now-0m/m",
			"column": "transaction_time",
			"mode": "Relative",
			"from": "now-0m/m"
		}
	},
	"columns": [{
		"label": "分组id",
		"placeholder": "00000",
		"name": "group_id",
		"type": "string"
	}, {
		"label": "分组维度",
		"placeholder": "TIME_YEAR",
		"name": "group_key",
		"type": "string"
	}, {
		"name": "group_date",
		"label": "分组时间戳",
		"type": "date"
	}, {
		"label": "分组图标",
		"placeholder": "liushui_fubaijuhui",
		"name": "group_icon",
		"type": "image"
	}, {
		"label": "总收入",
		"placeholder": "300.00",
		"function": {
			"name": "format",
			"params": ["#,##0.00"]
		},
		"name": "income",
		"type": "currency"
	}, {
		"label": "总支出",
		"placeholder": "300.00",
		"function": {
			"name": "format",
			"params": ["#,##0.00"]
		},
		"name": "expense",
		"type": "currency"
	}],
	"vtable": "statistics-summary"
}"""
        )
    }

    fun buildMonthQuery(year: Int, month: Int): Query {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so month 3 sets index 2, and the start is day 1 at
        // 00:00:00.000.
        calendar.set(year, month - 1, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startTimeInMillis = calendar.timeInMillis
        // getActualMaximum runs after the date has moved into the requested month, so it returns
        // that month's length, e.g. 31 for month 3, giving day 31 at 23:59:59.999.
        calendar.set(
            year, month - 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23,
            59, 59
        )
        calendar.set(Calendar.MILLISECOND, 999)
        val endTimeInMillis = calendar.timeInMillis
        // The column comes from the template's time range, or is empty if there is none, and
        // Absolute mode replaces the template's relative window.
        val timeRange = TimeRange(
            column = defaultQuery.filter?.timeRange?.column ?: "", mode = "Absolute",
            from = DateUtil.formatDate(
                startTimeInMillis, "yyyy/MM/dd HH:mm:ss.SSS"
            ),
            to = DateUtil.formatDate(
                endTimeInMillis, "yyyy/MM/dd HH:mm:ss.SSS"
            )
        )
        // copy keeps the columns, vtable, ordering and grouping; a template without a filter gets
        // a new Filter holding only the time range.
        return defaultQuery.copy(
            filter = defaultQuery.filter?.copy(
                timeRange = timeRange
            ) ?: Filter(timeRange = timeRange)
        )
    }
}
