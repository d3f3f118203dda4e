package com.beltezo.cloud.ui.widget.galre

import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.data.MeasureData
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.CollapsingToolbarState
import unnamed.AppTheme

/**
 * Top of a Glare project page (the cloud book's transaction list): the cover picture, which moves
 * with the collapse at half speed, the measures of the page shown on it (a tap calls onClick), the
 * caller's custom content, and a bar with back, title and tool items that stays pinned once the
 * header has collapsed. When the cover has loaded, the colour of its bottom edge is reported to
 * onNotifyBarColorChanged, so the notification bar below can continue it.
 */
@Composable
fun GlareProjectHeader(
    scaffoldScope: CollapsingToolbarScope,
    collapsingToolbarState: CollapsingToolbarState,
    cover: Any?,
    toolBarTitle: String = "",
    toolBarItems: List<GlareProjectToolBarItem> = emptyList(),
    contentData: List<MeasureData> = emptyList(),
    onBack: () -> Unit = GlareHeaderDefaultBack,
    onClick: () -> Unit = GlareHeaderDefaultClick,
    onNotifyBarColorChanged: (Color) -> Unit = GlareHeaderColorIgnore,
    customContent: @Composable BoxScope.() -> Unit = {}
) {
    // 1 while fully expanded, 0 once collapsed.
    val progress = collapsingToolbarState.progress
    val pageColor = AppTheme.colors.background.page
    val barContentColor = lerp(AppTheme.colors.text.primary, Color.White, progress)
    val coverPainter = ImageLoader.loadImagePaint(
        data = cover,
        error = R.drawable.bg_glare_defult_header,
        onSuccess = { state ->
            val bitmap = (state.result.drawable as? BitmapDrawable)?.bitmap
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                onNotifyBarColorChanged(Color(bitmap.getPixel(bitmap.width / 2, bitmap.height - 1)))
            }
        },
        // Pixels are read from the loaded bitmap, which a hardware bitmap does not allow.
        onBuilder = { allowHardware(false) }
    )
    with(scaffoldScope) {
        Box(
            modifier = Modifier
                .parallax(0.5f)
                .fillMaxWidth()
                .height(220.dp)
        ) {
            Image(
                painter = coverPainter,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            if (contentData.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 70.dp)
                        .alphaClick(onClick = onClick),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    contentData.forEach { measure ->
                        Column {
                            Text(text = measure.label, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
                            Text(
                                text = if (measure.valueMask) "****" else measure.value,
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
            customContent()
        }
        Box(
            modifier = Modifier
                .pin()
                .background(pageColor.copy(alpha = 1f - progress))
                .statusBarsPadding()
                .fillMaxWidth()
                .height(44.dp)
        ) {
            Layout(
                content = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_nav_back),
                            contentDescription = "返回",
                            colorFilter = ColorFilter.tint(barContentColor),
                            modifier = Modifier
                                .padding(start = 12.dp, end = 4.dp)
                                .size(24.dp)
                                .alphaClick(onClick = onBack)
                        )
                        GlareProjectTitleText(
                            text = toolBarTitle,
                            style = TextStyle(color = barContentColor, fontWeight = FontWeight.Medium)
                        )
                    }
                    Row(
                        modifier = Modifier.padding(end = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        toolBarItems.forEach { item ->
                            // Over the cover the shadowed variant of the icon is drawn, if there is one.
                            val icon = if (progress > 0.5f) item.shadowIcon ?: item.icon else item.icon
                            if (icon != null) {
                                Image(
                                    painter = painterResource(id = icon),
                                    contentDescription = item.contentDescription,
                                    modifier = Modifier
                                        .padding(horizontal = 6.dp)
                                        .size(24.dp)
                                        .alphaClick(onClick = item.onClick)
                                )
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
                measurePolicy = GlareHeaderToolBarMeasurePolicy
            )
        }
    }
}
