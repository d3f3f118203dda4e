package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.api.YunReportApi

/**
 * Stand-in written from its callers (the report cards' click handlers): what a report card
 * does when tapped, given the card's report form.
 */
typealias ClickListener = (YunReportApi.ReportForm) -> Unit
