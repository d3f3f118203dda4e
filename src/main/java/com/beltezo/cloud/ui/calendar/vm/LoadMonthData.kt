package com.beltezo.cloud.ui.calendar.vm

import com.haibin.calendarview.Calendar
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData
import unnamed.LogHelper.logDebug
import unnamed.toCalendar
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/**
 * Loads monthly data for the calendar view.
 *
 * This function queries monthly transaction data, processes it into calendar format,
 * and updates the calendar display. It handles both silent background loading and
 * visible loading states, managing cache data.
 *
 * @param year The year to load data for
 * @param month The month to load data for (1-12)
 * @param loadSilent Whether to load data silently in the background
 * @param hasCacheData Reference to track if cache data exists
 * @param needUpdate Callback to determine if the view needs updating
 */
private suspend fun CalendarTransVM.loadMonthData(
  year: Int,
  month: Int,
  loadSilent: Boolean,
  hasCacheData: Ref.BooleanRef,
  needUpdate: () -> Boolean,
) {
  // Silent loads never raise the loading flag, but the callback below may still clear it.
  if (!loadSilent) {
    mutableUiState.update { it.copy(calendarLoading = true) }
  }
  queryMonthData(
      year,
      month,
      {
        // Writes into the shared ref, so later steps holding the same ref see whether cache data
        // existed.
        hasCacheData.element = it
      },
      false,
      handleData = { itemList: List<CalendarItemData> ->
        val calendarMap: MutableMap<String, Calendar> = mutableMapOf()
        itemList.mapNotNull {
              // Items whose toCalendar returns null are dropped and never reach the map.
              it.toCalendar(year, month)
            }
            .forEach {
              // Keyed by the Calendar's string form; entries with equal strings collapse, and the
              // later one wins.
              val scheme = it.toString()
              calendarMap[scheme] = it
            }
        dispatchEvent(CalendarTransVM.EventNotify.UpdateCalendar(calendarMap, loadSilent))
        logDebug("CalendarTransVM", "get jsonArrayData: ${year}-${month}, needUpdate: ${needUpdate()}")
        if (needUpdate()) {
          // needUpdate is evaluated again here, separately from the log call, so the two results
          // can differ.
          mutableUiState.update { it.copy(calendarLoading = false) }
        }
      },
  )
}
