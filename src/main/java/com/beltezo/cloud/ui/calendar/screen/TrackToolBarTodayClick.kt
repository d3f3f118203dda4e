package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.runtime.State
import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import unnamed.CalendarTransUiState

internal suspend fun trackToolBarTodayClick(
  vm: CalendarTransVM,
  uiState: State<CalendarTransUiState>
) {
  // The "today" button is only shown when another day is selected
  if (!uiState.value.selectedCalendar.isCurrentDay()) {
    // Reports an exposure, not a click; nothing is sent while today is selected.
    vm.trackEvent("记账日历页_右上角_今天按钮_曝光")
  }
}
