/*
 * Labels are the strings AppWidgetWorker matches when it resolves a widget type.
 */
package com.beltezo.biz.appwidget.bean

enum class WidgetType(val label: String) {
    BookkeepingDays("bookkeeping_days"),
    TodayIncome("today_income"),
    TodayPayout("today_payout"),
    MonthIncomePayout("month_income_payout"),
    None(""),
}
