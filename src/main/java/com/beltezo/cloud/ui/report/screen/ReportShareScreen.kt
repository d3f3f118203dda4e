/*
 * Shows a report image file for sharing, under a top bar whose back icon calls onBackClick and
 * above a BottomShareCard of share options. The file is first probed for its pixel height without
 * decoding pixels. Images taller than 10,000 pixels go to a tiled SubsamplingScaleImageView.
 * Others become one bitmap in a vertically scrolling Image with its own scroll indicator. Picking
 * an option decodes the file again and passes the bitmap and the option's name to that option's
 * onClick in a coroutine.
 */
package com.beltezo.cloud.ui.report.screen

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ixterio.compose.components.BottomShareCard
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.alphaClick
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.ShareWay
import java.io.File

/**
 * The caller supplies the file, the share options and the back action; the only state kept here is
 * remembered inside.
 */
@Composable
fun ReportShareScreen(
    shareFile: File,
    shareWayList: List<ShareWay>,
    onBackClick: () -> Unit,
) {
    // The scope lasts while this composable is in the composition, so share work launched from it
    // is cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            SuiBaseTopAppBar(
                "分享",
                textStyle = TextStyle(
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                leftContent = {
                    Image(
                        painter = painterResource(DrawableResources.CommonIcons.back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .alphaClick(onClick = onBackClick),
                        colorFilter = ColorFilter.tint(SCThemeHolder.colors.text.primary),
                    )
                },
                backgroundColor = SCThemeHolder.colors.surface.page,
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SCThemeHolder.colors.surface.page)
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
                // returns no bitmap, so measuring a very tall image costs no pixel memory;
                // remember keeps the result across recompositions.
                val decodeOptions = remember {
                    BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                        BitmapFactory.decodeFile(shareFile.absolutePath, this)
                    }
                }
                // Height in source pixels; if the file cannot be decoded it is -1, which falls
                // into the plain-bitmap branch.
                val imgHeight = decodeOptions.outHeight
                // BoxWithConstraints exposes maxHeight, which the indicator uses to turn scroll
                // progress into an offset; weight(1f) gives this box the height left over by the
                // share card.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(SCThemeHolder.colors.surface.page)
                        .padding(start = 40.dp, top = 20.dp, end = 40.dp, bottom = 28.dp)
                        .clip(shape = RoundedCornerShape(12.dp))
                ) {
                    // A 1080×12,000 image, for example, takes this branch, where the view decodes
                    // tiles on demand instead of one full bitmap; update shows it from its start
                    // at minimum scale with zoom disabled.
                    if (imgHeight > 10_000) {
                        // 超长图片使用SubsamplingScaleImageView加载
                        AndroidView(
                            factory = {
                                SubsamplingScaleImageView(it)
                            },
                            update = {
                                it.setImage(ImageSource.uri(Uri.fromFile(shareFile)))
                                it.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
                                it.setZoomEnabled(false)
                            },
                            modifier = Modifier
                                .fillMaxSize()
                                .border(
                                    width = 0.5.dp,
                                    color = SCThemeHolder.colors.surface.border,
                                    shape = RoundedCornerShape(12.dp),
                                )
                        )
                    } else {
                        // Length of the indicator bar in dp; it is also subtracted from the track
                        // so the bar's bottom reaches the box bottom at full scroll.
                        val bottomTabHeight: Float = 136f
                        val scrollableState = rememberScrollState()
                        // Track length in dp over which the bar's top travels.
                        val maxScrollH = maxHeight.value - bottomTabHeight - 0
                        // Maps scroll progress onto the track: with maxHeight 636 dp the track is
                        // 500 dp, and scrolling 300 of 600 pixels gives 300 * 500 / 600 = 250 dp,
                        // animated between values.
                        val indicatorOffsetY by animateDpAsState(
                            targetValue = (scrollableState.value.toFloat() * maxScrollH / scrollableState.maxValue).dp,
                        )
                        // Decodes the whole file into memory; on failure it is null and no image
                        // is drawn.
                        val bitmap = BitmapFactory.decodeFile(shareFile.absolutePath)?.asImageBitmap()
                        if (bitmap != null) Image(
                            bitmap = bitmap,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(
                                    width = 0.5.dp,
                                    color = SCThemeHolder.colors.divider.strong,
                                    shape = RoundedCornerShape(12.dp),
                                )
                                .verticalScroll(scrollableState)
                        )
                        // maxValue stays Int.MAX_VALUE until the scroll container is measured and
                        // is 0 when the image fits, so the bar appears only once real scrolling is
                        // possible.
                        if (scrollableState.maxValue in 1 until Int.MAX_VALUE) { // 可滚动时显示滚动指示条
                            // A 4 dp wide, 136 dp tall translucent bar pinned to the top-end
                            // corner and pushed down by the animated offset.
                            Spacer(
                                modifier = Modifier
                                    .padding(vertical = 0.dp)
                                    .paddingFromBaseline(top = indicatorOffsetY)
                                    .padding(end = 3.dp)
                                    .height(bottomTabHeight.dp)
                                    .width(4.dp)
                                    .background(
                                        SCThemeHolder.colors.text.primary.copy(alpha = 0.2f),
                                        shape = RoundedCornerShape(2.dp),
                                    )
                                    .align(Alignment.TopEnd)
                            )
                        }
                    }
                }
                BottomShareCard(
                    shareWayList,
                    onShareClick = {
                        coroutineScope.launch {
                            // A full bitmap is decoded for each share request in both branches,
                            // since the tiled view keeps no whole bitmap.
                            val decodeFile = BitmapFactory.decodeFile(shareFile.absolutePath)
                            // The chosen ShareWay receives the bitmap together with its own name.
                            it.onClick(decodeFile!!, it.name)
                        }
                    },
                )
            }
        },
    )
}
