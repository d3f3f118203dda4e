/*
 * Shows one cover-picture option as a preview card: the item's cover image fills a 146 dp box, and
 * a fixed transaction-page header (bar, title and three figures) is laid over it. Every parameter
 * goes unchanged to CoverPicturePreviewContainer, and this function adds the card body through the
 * trailing lambda. Inside the body, only item is read, for the image URL and the bought badge. The
 * two private helpers below are called only from that body.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.ui.widget.galre.GlareProjectToolBarItem
import com.ixterio.compose.components.Bubbles
import androidx.compose.material.Text
import unnamed.AppTheme
import unnamed.withDarkenBasedSurface as withDarkenBasedSurfaceList

@Composable
fun TransCoverPicturePreviewItem(
    item: YunCoverPictureApi.CoverPictureItem,
    isReplace: Boolean,
    isReplaceBtn1: Boolean,
    amount: Int?,
    custom1: String,
    subscribeStatus: Boolean,
    onClick: (btn: String, item: YunCoverPictureApi.CoverPictureItem) -> Unit
) {
    CoverPicturePreviewContainer(
        item,
        isReplace,
        isReplaceBtn1,
        amount,
        custom1,
        subscribeStatus,
        onClick
    ) {
        // The 18 dp spacers here and after the box give the card its vertical margins, so the body
        // is 146 + 36 = 182 dp tall.
        Spacer(modifier = Modifier.height(18.dp).fillMaxWidth())
        // Box stacks its children in call order, so the image is painted first, the header column
        // over it, and the bought badge last, on top.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(146.dp)
        ) {
            // Coil shows the placeholder drawable until getPreviewUrl loads. Scale.FILL with
            // ContentScale.Crop fills the width and crops the overflow, and clipToBounds keeps the
            // cropped pixels inside the image's bounds.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.getPreviewUrl())
                    .placeholder(R.drawable.cover_picture_pager_place_holder)
                    .scale(Scale.FILL)
                    .build(),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth().clipToBounds(),
                contentScale = ContentScale.Crop
            )
            // fillMaxSize makes the column cover the same area as the image, so everything in it
            // is drawn over the cover.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // toolbar background image
                val bgImage: AsyncImagePainter = rememberAsyncImagePainter(
                    ContextCompat.getDrawable(LocalContext.current, R.drawable.item_trans_bg_preview_toolbar)
                )
                // Given the same 44 dp height as the toolbar row that the column places next.
                Image(
                    painter = bgImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                )
                // remember builds the list once per composition slot. All four entries set only
                // shadowIcon, which ToolbarWithIconItem prefers over icon.
                val toolIcons = remember {
                    listOf(
                        GlareProjectToolBarItem(shadowIcon = R.drawable.ic_more_shadow),
                        GlareProjectToolBarItem(shadowIcon = R.drawable.ic_calender_shadow),
                        GlareProjectToolBarItem(shadowIcon = R.drawable.ic_search_shadow),
                        GlareProjectToolBarItem(shadowIcon = R.drawable.ic_add_shadow),
                    )
                }
                ToolbarWithIconItem(
                    title = "全部流水（示例）",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    showTitleDrawable = false,
                    toolIcons = toolIcons
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The figures are fixed and agree with each other: income 225,000.00 minus expense
                // 83,578.00 gives the 141,422.00 balance.
                val previewData: List<MeasureData> = remember {
                    listOf(
                        MeasureData(label = "结余", value = "141,422.00"),
                        MeasureData(label = "收入", value = "225,000.00"),
                        MeasureData(label = "支出", value = "83,578.00"),
                    )
                }
                MeasureDataItem(
                    modifier = Modifier.padding(start = 20.dp),
                    data = previewData
                )
            }
            // bought corner
            if (item.purchaseStatus == true) {
                // Reached only when purchaseStatus is exactly true; false and null both leave the
                // badge out.
                val badgeTextStyle = TextStyle(
                    color = AppTheme.colors.text.primary,
                    fontSize = 10.sp
                )
                // Two equal ARGB colours with alpha 0xCC (about 80% opaque) go through the
                // imported withDarkenBasedSurface list extension, and the result becomes the badge
                // background.
                val badgeColor =
                    listOf(
                        Color(0xCCFEFAF6),
                        Color(0xCCFEFAF6)
                    ).withDarkenBasedSurfaceList()
                // Aligned to the box's top-right corner with a 16 dp inset. All four corners get
                // the same 5 dp value.
                Bubbles(
                    modifier = Modifier.align(Alignment.TopEnd)
                        .padding(end = 16.dp, top = 16.dp),
                    title = "已购",
                    textStyle = badgeTextStyle,
                    backgroundColors = badgeColor,
                    topStart = 5.dp,
                    bottomStart = 5.dp,
                    topEnd = 5.dp,
                    bottomEnd = 5.dp,
                )
            }
        }
        Spacer(modifier = Modifier.height(18.dp).fillMaxWidth())
    }
}

/**
 * The sample transaction page's bar: its title and the tool icons (shadow variants, drawn over
 * the cover). Written for the preview above from its call (the bar it names stands nowhere).
 */
@Composable
private fun ToolbarWithIconItem(
    title: String,
    modifier: Modifier,
    showTitleDrawable: Boolean,
    toolIcons: List<GlareProjectToolBarItem>
) {
    // The 12 dp horizontal padding is added after the caller's width and height, so it insets the
    // content inside the 44 dp row. The title's weight(1f) takes whatever width the icons leave,
    // which pushes the icons to the right edge.
    Row(modifier = modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, color = Color.White, fontSize = 16.sp, modifier = Modifier.weight(1f))
        // Each entry draws shadowIcon when set, otherwise icon. An entry with neither is skipped,
        // and every drawn icon is 24 dp with a 12 dp gap before it.
        toolIcons.forEach { toolItem ->
            (toolItem.shadowIcon ?: toolItem.icon)?.let { icon ->
                Image(
                    painter = painterResource(icon),
                    contentDescription = toolItem.contentDescription,
                    modifier = Modifier.padding(start = 12.dp).size(24.dp)
                )
            }
        }
    }
}

/**
 * The sample page's measures: one label over its value per entry, side by side. Written for the
 * preview above from its call (the row it names stands nowhere).
 */
@Composable
private fun MeasureDataItem(modifier: Modifier, data: List<MeasureData>) {
    // spacedBy puts 24 dp only between entries, not before the first or after the last; an empty
    // list draws an empty row.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        data.forEach { measure ->
            Column {
                // The label sits over its value at 12 sp versus 16 sp, both white so they read
                // over the cover image.
                Text(text = measure.label, color = Color.White, fontSize = 12.sp)
                Text(text = measure.value, color = Color.White, fontSize = 16.sp)
            }
        }
    }
}
