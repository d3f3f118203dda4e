/*
 * Applies widget config, then refreshes widgets and schedules periodic updates.
 */
package com.beltezo.biz.home

import com.beltezo.biz.appwidget.MyMoneyAppWidget
import com.beltezo.cloud.manager.ConfigManager
import unnamed.AppWidgetWorkerHelper

/**
 * 获取小部件配置后刷新小部件
 */
internal suspend fun refreshWidgetConfig() {
    // collect returns only when the flow completes, so the steps below follow storage.
    ConfigManager.loadConfigFlow(key = "widget").collect(ConfigTimeCollector.instance)
    MyMoneyAppWidget.update("com.beltezo.ui.appwidget.action.SwitchBook")
    AppWidgetWorkerHelper.enqueuePeriodicUpdate()
}
