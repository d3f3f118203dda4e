/*
 * Draws a back arrow that is 24 dp in size, tinted with the theme's primary icon color, inside a
 * 44 dp column. Tapping the arrow calls the view model's dispatchDefaultEvent through a throttled
 * alphaClick.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.report.vm.CloudReportLibraryVM
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import com.ixterio.compose.ext.alphaClick

@Composable
internal fun ReportLibraryBackIcon(vm: CloudReportLibraryVM) {
    // The lambda delays dispatchDefaultEvent until a tap, so it does not run during composition.
    val goBack = {
        vm.dispatchDefaultEvent()
    }
    // The column is centred vertically and aligned to the start; the click sits on the inner
    // image, not the whole 44 dp box.
    Column(
        modifier = Modifier.size(44.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // contentDescription is null, so accessibility services get no label for this icon.
        Image(
            modifier = Modifier
                .size(24.dp)
                .alphaClick(enabled = true, enabledThrottle = true,
                    onClick = { goBack.invoke() }),
            painter = painterResource(id = DrawableResources.CommonIcons.back),
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary),
            contentDescription = null
        )
    }
}
