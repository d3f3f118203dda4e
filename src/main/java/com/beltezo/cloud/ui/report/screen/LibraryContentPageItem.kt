/*
 * Renders one lazy-list row of the report library, where row index i draws the forms at positions
 * 2i and 2i+1 in two equal-width boxes separated by a 19 dp gap. Each card gets a listener that
 * builds a fresh click handler from the shared view model, context and page flag only when the
 * card is clicked.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.report.vm.CloudReportLibraryVM

// Shows two report cards per row; the right slot stays empty when the list has an odd size.
internal class LibraryContentPageItem(
    private val formList: List<YunReportApi.ReportForm>,
    private val vm: CloudReportLibraryVM,
    private val context: Context,
    private val isLibraryPage: Boolean,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // Row 3 reads form 6 on the left; the caller must keep index below (size + 1) / 2
                // or this lookup throws.
                val report = formList[index * 2]
                val eventHandler: ClickListener = { reportForm ->
                    LibraryPageFormClick(vm, context, isLibraryPage)(reportForm)
                }
                ReportInfoCard(report, eventHandler)
            }
            Spacer(modifier = Modifier.width(19.dp))
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // With 7 forms, row 3 checks 7 < 7, which fails, so this box stays empty but still
                // takes its half of the width.
                if (index * 2 + 1 < formList.size) {
                    val report = formList[index * 2 + 1]
                    // The right card uses LibraryPageFormClickAlt instead of the left card's
                    // handler, with the same arguments.
                    val eventHandler: ClickListener = { reportForm ->
                        LibraryPageFormClickAlt(vm, context, isLibraryPage)(reportForm)
                    }
                    ReportInfoCard(report, eventHandler)
                }
            }
        }
    }
}
