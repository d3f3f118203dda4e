/*
 * Renders one full-width outlined button row for a lazy list, showing an add icon beside a fixed
 * text label, and passes taps to the caller's onClick. The composable is a property lambda that
 * takes a LazyItemScope, so it can be passed straight into an item block, though the scope is
 * never read. Border and text colours are read from SCThemeHolder each time the lambda composes.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.ixterio.compose.ext.noRippleClickable
import unnamed.SCThemeHolder

/**
 * onClick is captured once at construction, so supplying a different callback needs a new
 * instance.
 */
class InviteRoleCreateItem(private val onClick: () -> Unit) {

    val invoke: @Composable (LazyItemScope) -> Unit = {
        Box(
            modifier = Modifier
                .padding(start = 24.dp, end = 24.dp, top = 24.dp)
                .height(48.dp)
                .fillMaxWidth()
                .border(
                    1.dp,
                    SCThemeHolder.colors.stroke.default,
                    shape = RoundedCornerShape(8.dp),
                )
                .noRippleClickable {
                    // The clickable modifier comes after padding, height and border, so the tap
                    // area is exactly the 48dp bordered box and not the 24dp outer padding.
                    onClick()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Because the Row fills the Box, centred arrangement and vertical centring place the
            // icon and label together in the middle, and the Box's TopStart alignment has no
            // visible effect.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_orange_add),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                )
                // The 4dp start padding is the only gap between the 16dp icon and the label.
                Text(
                    text = "创建角色",
                    modifier = Modifier.padding(
                        start = 4.dp,
                    ),
                    color = SCThemeHolder.colors.text.primary,
                    fontWeight = FontWeight.W400,
                    fontSize = 14.sp,
                )
            }
        }
    }

}
