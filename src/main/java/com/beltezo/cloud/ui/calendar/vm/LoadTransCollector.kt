package com.beltezo.cloud.ui.calendar.vm
import unnamed.LogHelper.logDebugCallback
import unnamed.ToastUtils

import com.haibin.calendarview.Calendar
import unnamed.TransItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/**
 * FlowCollector implementation for processing transaction data from a Flow stream.
 *
 * This collector handles the conversion of transaction data from the Flow stream
 * and updates the UI state with selected transaction items for a specific calendar date.
 *
 * It manages the display of transaction information and handles cache data scenarios
 * and network availability checks.
 *
 * @param newCalendar The calendar date associated with the transaction data
 * @param needUpdate Callback to determine if the UI needs updating
 * @param vm The view model whose UI state is updated
 * @param hasCacheData Reference to track if cache data exists
 * @param fetched Reference to track if the list has been delivered at least once
 */
class LoadTransCollector(
  private val newCalendar: Calendar,
  private val needUpdate: () -> Boolean,
  private val vm: CalendarTransVM,
  private val hasCacheData: Ref.BooleanRef,
  private val fetched: Ref.BooleanRef,
) : FlowCollector<List<TransItem>> {

  /**
   * Handles incoming transaction items from the Flow.
   *
   * Processes the transaction items and updates the selectTransList in UI state.
   * It displays appropriate messages when no data is available and network is unavailable,
   * and ensures that the UI is updated only when necessary.
   *
   * @param transData The list of transaction items to be displayed
   */
  override suspend fun emit(transData: List<TransItem>) {
    // The lambda defers building the text, including the needUpdate call, until the message is
    // actually logged.
    logDebugCallback("CalendarTransVM", lazyMessage = {
      "get transData: $newCalendar, needUpdate: ${needUpdate()}, hasCacheData: ${hasCacheData.element}, size: ${transData.size}"
    })
    // When no update is needed, nothing changes, not even the fetched flag.
    if (needUpdate()) {
      val networkAvailable = vm.isNetworkAvailable()
      // Warns only when nothing is cached, the list is empty and the device is offline.
      if (!hasCacheData.element && transData.isEmpty() && !networkAvailable) {
        ToastUtils.showToast("无网络，无法加载数据")
      }
      // Update only on the first delivery or while the network is available
      if (!fetched.element || networkAvailable) {
        // After the first delivery, offline emissions are dropped. For example, an empty offline
        // result cannot replace an already shown list.
        fetched.element = true
        // Clears the loading flag and replaces the list in a single state update.
        vm.mutableUiState.update { it.copy(transLoading = false, selectTransList = transData) }
      }
    }
  }
}
