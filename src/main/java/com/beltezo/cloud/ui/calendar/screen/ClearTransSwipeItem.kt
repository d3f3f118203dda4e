/*
 * Hands the view model's swipe-item selection an empty string instead of an item.
 */
package com.beltezo.cloud.ui.calendar.screen

import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM

internal suspend fun clearTransSwipeItem(vm: CalendarTransVM) {
  vm.selectSwipeItem("")
}
