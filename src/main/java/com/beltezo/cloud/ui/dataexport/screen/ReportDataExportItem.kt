/*
 * Renders one index-addressed row of a lazy list of report forms and lets a click on it select
 * that row's form. The selection lives in currentSelectedForm, which is held outside the row, so a
 * click here changes which row matches it on recomposition. uiState supplies the form list whose
 * first entry each row is compared against.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunReportApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class ReportDataExportItem(
  private val items: List<YunReportApi.ReportForm>,
  private val selectCardHeight: Dp,
  private val currentSelectedForm: MutableState<YunReportApi.ReportForm?>,
  private val uiState: State<com.beltezo.cloud.ui.dataexport.report.ReportExportUiState>
) {
  @Composable
  operator fun invoke(lazyScope: LazyItemScope, index: Int) {
    with(lazyScope) {
      // items[index] throws if index is out of range, so the caller must pass indices taken from
      // this same list.
      val item = items[index]
      // Reading currentSelectedForm.value and uiState.value during composition subscribes this
      // row, so a change to either recomposes it; forms must be non-empty, since first() throws on
      // an empty list.
      showFormSelectCard(
          Modifier
              .fillMaxWidth()
              .height(selectCardHeight)
              .composed {
                // Ripple click
                val indication = ripple(color = Color.Unspecified)
                // The ripple indication and clickable share this source, so the ripple follows
                // this row's presses.
                val interactionSource = remember { MutableInteractionSource() }
                val enabled = true
                val enabledThrottle = true
                val throttleTime = 300L
                composed {
                  // Throttled click: repeated clicks within throttleTime do not select again
                  val clicked = remember { mutableStateOf(false) }
                  val scope = rememberCoroutineScope()
                  val job = remember { mutableStateOf<Job?>(null) }
                  clickable(
                      interactionSource = interactionSource,
                      indication = indication,
                      enabled = enabled
                  ) {
                    if (enabledThrottle) {
                      if (!clicked.value) {
                        currentSelectedForm.value = item
                      }
                      clicked.value = true
                      // Each click cancels the pending reset and starts a new one, so the window
                      // runs from the latest click: clicks at 0, 100 and 200 ms select once and
                      // unlock at 500 ms.
                      job.value?.cancel()
                      job.value = scope.launch {
                        if (clicked.value) {
                          delay(throttleTime)
                          clicked.value = false
                        }
                      }
                    } else {
                      // Without throttling, every click selects at once.
                      currentSelectedForm.value = item
                    }
                  }
                }
              }
              .padding(start = 24.dp, end = 16.dp),
          item.name,
          currentSelectedForm.value == item,
          uiState.value.forms.first() != item
      )
    }
  }
}
