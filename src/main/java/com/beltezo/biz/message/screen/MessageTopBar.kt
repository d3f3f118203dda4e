package com.beltezo.biz.message.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import unnamed.SCThemeHolder

/**
 * The message pages' top bar: the title in the middle, the back icon on the left (throttled
 * click, as the pages' other taps).
 */
@Composable
fun MessageTopBar(title: String, @DrawableRes backIcon: Int, onBack: () -> Unit) {
    SuiBaseTopAppBar(
        title = title,
        leftContent = {
            MessageTopBarIcon(backIcon, onBack)
        },
        backgroundColor = SCThemeHolder.colors.surface.main,
    )
}

@Composable
private fun MessageTopBarIcon(@DrawableRes icon: Int, onClick: () -> Unit) {
    Image(
        painter = ImageLoader.loadImagePaint(icon),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .alphaClick(onClick = onClick)
    )
}
