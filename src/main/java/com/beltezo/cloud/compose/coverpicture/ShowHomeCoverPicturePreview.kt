/*
 * Draws a preview card for one cover picture, showing how it would look as the home header. The
 * preview image URL goes through LoadPreviewImage, whose target callbacks are forwarded to a
 * HomeCoverLoadCallback built around a remembered bitmap state, and the cover Image reads that
 * state on each recomposition. The card is drawn as the content of CoverPicturePreviewContainer,
 * which receives every parameter including onClick. Inside the card, only the item's preview image
 * and purchase status change what is drawn. The yearly totals laid over the image are fixed
 * literals.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.size.Scale
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunCoverPictureApi
import com.ixterio.compose.components.Bubbles
import com.ixterio.compose.components.core.MoneyText
import unnamed.CollectionUtils
import unnamed.SCThemeHolder
import unnamed.withDarkenBasedSurface as withDarkenBasedSurfaceList

// Home cover picture preview card: the cover image with sample balance, income and expense
// figures, and a purchased badge.
@Composable
fun showHomeCoverPicturePreview(
    item: YunCoverPictureApi.CoverPictureItem,
    isReplace: Boolean,
    isReplaceBtn1: Boolean,
    amount: Int?,
    custom1: String,
    subscribeStatus: Boolean,
    onClick: (String, YunCoverPictureApi.CoverPictureItem) -> Unit
) {
    // remember keeps the state across recompositions, so a loaded bitmap is not lost. Because the
    // Image reads its value, a write to it redraws the card.
    val bitmapState = remember {
        mutableStateOf<ImageBitmap?>(null)
    }
    // The same state object is passed as both constructor arguments.
    val loadCallback = HomeCoverLoadCallback(bitmapState, bitmapState)
    // When previewImage is null, the URL is null in both the key argument and in data().
    LoadPreviewImage(item.previewImage?.url) {
        data(item.previewImage?.url)
        placeholder(R.drawable.cover_picture_pager_place_holder)
        scale(Scale.FILL)
        // Each of the three target events hands its argument straight to loadCallback, so the
        // callback decides what reaches bitmapState.
        target(
            onStart = { loadCallback.onStart(it) },
            onError = { loadCallback.onError(it) },
            onSuccess = { loadCallback.onSuccess(it) }
        )
    }
    // The trailing lambda is the card body: an 18dp spacer, the 146dp image box, then another 18dp
    // spacer.
    CoverPicturePreviewContainer(
        item,
        isReplace,
        isReplaceBtn1,
        amount,
        custom1,
        subscribeStatus,
        onClick
    ) {
        Spacer(modifier = Modifier
            .height(18.dp)
            .fillMaxWidth())
        // Every overlay layer below is stacked inside this Box, and they are aligned against its
        // fixed 146dp height.
        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .height(146.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // While the bitmap state holds null, the bundled placeholder is drawn, so the card never
            // shows an empty slot before the image arrives.
            Image(
                bitmap = bitmapState.value?:ImageBitmap.imageResource(R.drawable.cover_picture_pager_place_holder),
                contentDescription = "预览封面",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )

            // This layer fills the image area, and its 16dp start padding sets the left edge
            // shared by the title and the balance block.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp)
            ) {
                // The title pins to the top of the layer, while the Column below anchors to the
                // bottom, so the two never share a row.
                Text(
                    modifier = Modifier.padding( top = 16.dp),
                    text = "本年总收支 (示例）",
                    fontSize = 16.sp,
                    color = Color.White
                )
                // fillMaxHeight combined with Arrangement.Bottom pushes the balance block down
                // against the bottom of the 146dp card.
                Column (
                    modifier = Modifier
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ){
                    // offset shifts the label down 6dp when drawn but does not change its measured
                    // size, so it sits closer to the figure without altering the layout.
                    Text(
                        modifier = Modifier.offset(y = 6.dp),
                        text = "结余",
                        fontSize = 12.sp,
                        color = Color.White
                    )
                    // The Row and the Column inside this Box overlap, both starting at its
                    // top-left corner.
                    Box {
                        Row (
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Bottom
                        ){
                            // The large figure is also drawn 5dp lower through offset, which does
                            // not move its siblings.
                            Text(
                                text = "162,201.00",
                                fontFamily = FontFamily(Font(com.ixterio.compose.R.font.sui_number_medium)),
                                fontSize = 36.sp,
                                color = Color.White,
                                modifier = Modifier.offset(y = 5.dp)
                            )
                            Image(
                                painter = painterResource(com.beltezo.widget.R.drawable.icon_eye_open_v12),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 8.dp, bottom = 4.dp)
                                    .size(17.dp, 11.2.dp),
                                contentScale = ContentScale.Crop
                            )

                        }
                        // This Column overlaps the balance Row. Its 36dp spacer plus the 12dp top
                        // padding place the income and expense row 48dp below the top, under the
                        // 36sp figure. With the 14dp row and the trailing 16dp spacer, the column
                        // is 78dp tall.
                        Column(modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start){
                            Spacer(modifier = Modifier.height(36.dp))
                            Row(
                                modifier = Modifier
                                    .padding(top = 12.dp)
                                    .height(14.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ){
                                Text(
                                    text = "总收入 ",
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                                MoneyText("232,550.00", color = Color.White, fontSize = 14.sp)
                                // The outer Box adds 12dp on each side of a 0.4dp line, so the
                                // divider takes 24.4dp of width.
                                Box(modifier = Modifier
                                    .height(14.dp)
                                    .padding(horizontal = 12.dp)) {
                                    Box(modifier = Modifier
                                        .fillMaxHeight()
                                        .width(0.4.dp)
                                        .background(Color.White)
                                    )
                                }
                                Text(
                                    text = "总支出 ",
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                                MoneyText("27,352.50", color = Color.White, fontSize = 14.sp)
                            }
                            // This spacer holds the summary 16dp above the card's bottom edge.
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
            // purchaseStatus is nullable, so comparing it with true shows the badge only when it
            // is exactly true; null hides it.
            if (item.purchaseStatus == true) {
                // align comes from the 146dp Box's scope, so the badge sits at its top-end corner,
                // 16dp in from each edge.
                Bubbles(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 16.dp, top = 16.dp),
                    title = "已购",
                    textStyle = TextStyle(
                        color = SCThemeHolder.getColors().badge.textColor,
                        fontSize = 10.sp
                    ),
                    backgroundColors = CollectionUtils.listOf(
                        Color(0xCCFEFAF6),
                        Color(0xCCFEFAF6),
                    ).withDarkenBasedSurfaceList(),
                    topStart = 5.dp,
                    topEnd = 5.dp,
                    bottomEnd = 5.dp,
                    bottomStart = 5.dp
                )
            }

        }
        // This spacer matches the 18dp one at the top, giving the image box equal space above and
        // below.
        Spacer(modifier = Modifier.height(18.dp).fillMaxWidth())
    }
}
