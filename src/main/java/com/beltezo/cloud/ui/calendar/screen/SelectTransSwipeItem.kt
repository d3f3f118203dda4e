/*
 * Forwards a swipe-item key unchanged to the view model's suspending selection call.
 */
package com.beltezo.cloud.ui.calendar.screen

import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM

internal suspend fun selectTransSwipeItem(
  vm: CalendarTransVM,
  item: String
) {
  vm.selectSwipeItem(item)
}
