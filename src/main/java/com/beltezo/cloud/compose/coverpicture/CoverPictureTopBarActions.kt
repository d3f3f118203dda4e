/*
 * Renders the contents of a top bar as a composable lambda object taking a RowScope. One full-size
 * Box holds three children: a back icon at the start, a centered title and a text item at the end.
 * Tapping the back icon sends CoverPictureEvent.Confirm to the view model passed in. The icon tint
 * and text colors come from SCThemeHolder.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.alphaClick
import unnamed.SCThemeHolder

internal class CoverPictureTopBarActions(
    private val vm: CloudCoverPictureVM,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // A Box is used instead of the row, so each child is placed only by its own alignment. The
        // title stays centered in the bar whatever the widths of the side items.
        Box(modifier = Modifier.fillMaxSize()) {
            // Padding comes after size, so the 12 dp start inset is taken out of the 36 dp width.
            // That leaves 24 dp for the icon, matching its 24 dp height.
            Image(
                painter = painterResource(R.drawable.icon_cloud_nav_back),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 36.dp, height = 24.dp)
                    .padding(start = 12.dp)
                    .align(Alignment.CenterStart)
                    .alphaClick {
                        // The back icon raises Confirm rather than a separate back event. Whatever
                        // the view model does on Confirm is what tapping back does.
                        vm.sendEvent(CoverPictureEvent.Confirm)
                    },
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary),
            )

            // The title is centered in the whole Box, not in the space between the side items. A
            // longer text can therefore overlap the icon or the end text.
            title2(
                text = "图片商城",
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )

            // Padding is applied before align, so the text sits 16 dp in from the end edge. W400
            // is normal weight, lighter than the title's Medium.
            Text(
                text = "我的订阅",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .align(Alignment.CenterEnd)
                    .alphaClick { },
                style = TextStyle(
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                ),
            )
        }
    }
}
