/*
 * Lays out the report toolbar's actions as a top-aligned row of two tinted 24 dp icons, export
 * first and share second. Each icon gets its click handling and press feedback from a modifier
 * extension in this package, with enabling and throttling both switched on. Both icons act on the
 * same form view model.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.SCThemeHolder

@Composable
internal fun AnimatedVisibilityScope.ReportToolbarActions(
    vm: CloudReportFormVM,
    context: Context
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Export also passes the context, because its click modifier takes one, and 20 dp of start
        // padding sets it off from the row's leading edge.
        Image(
            painter = painterResource(R.drawable.ic_report_export),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 20.dp)
                .size(24.dp)
                .reportToolbarAlphaClick(true, true, vm, context),
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.toolbarPalette().iconTint)
        )
        // Share needs only the view model, and 16 dp separates it from the export icon.
        Image(
            painter = painterResource(R.drawable.ic_report_share),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
                .reportToolbarShareClick(true, true, vm),
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.toolbarPalette().iconTint)
        )
    }
}
