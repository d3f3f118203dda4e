package com.beltezo.cloud.ui.calendar.vm

import com.ixterio.cometengine.parser.node.card.calendar.CalendarDataItemHelper
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import unnamed.LogHelper.logDebug
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * FlowCollector implementation for processing CalendarCache data from Flow stream.
 *
 * This collector handles the conversion of cached JSON string data from the Flow stream
 * into CalendarItemData list and passes it to the provided callback.
 *
 * @param year The year associated with the cached data
 * @param month The month associated with the cached data
 * @param force Whether to update even when no cache data exists
 * @param hasCacheData Reference to track if cache data exists
 * @param onItems Callback function triggered when cache items are processed
 */
class CalendarCacheCollector(
  private val year: Int,
  private val month: Int,
  private val force: Boolean,
  private val hasCacheData: Ref.BooleanRef,
  private val onItems: (List<CalendarItemData>) -> Unit,
) : FlowCollector<String> {

  /**
   * Handles incoming JSON string data from the cache Flow.
   *
   * Parses the JSON array and converts it to CalendarItemData objects,
   * then passes them to the onItems callback. Nothing is updated when not
   * forced and no cache exists; an empty string is parsed as an empty array.
   *
   * @param cacheData The JSON string containing cached calendar data
   */
  override suspend fun emit(cacheData: String) {
    // The flag is read on every emit, so once it turns true, later emissions are processed even
    // when not forced.
    if (!force && !hasCacheData.element) {
      logDebug("CalendarTransVM", "Empty cache data, not update")
      return
    }
    // org.json rejects an empty string, so empty input becomes an empty array; malformed non-empty
    // text still throws.
    val jsonArray = if (cacheData.isEmpty()) JSONArray() else JSONArray(cacheData)
    val calendar = Calendar.getInstance()
    // Calendar months are zero-based, so month 1 becomes 0. The day is fixed to 1, and the time of
    // day stays at the current time.
    calendar.set(year, month - 1, 1)
    val cacheItemList =
        CalendarDataItemHelper.getItemListForCalendar(calendar.timeInMillis, jsonArray)
    onItems(cacheItemList)
  }
}
