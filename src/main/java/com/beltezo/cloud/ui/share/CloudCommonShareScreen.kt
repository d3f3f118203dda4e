/*
 * Builds a share page and QR-code footers for the shared content. The page stacks a top bar, the
 * caller's content inside a ScreenshotBox and a BottomShareCard. A share click passes the captured
 * image to the chosen ShareWay, or first requests a capture through the same state holder. Two
 * public footer variants show a title, a small logo image and a QR code. Both draw the QR code
 * through the private QrCodeCard: one sits on a white rounded card, the other sits under a faint
 * divider on a transparent background.
 */
package com.beltezo.cloud.ui.share

import android.graphics.BitmapFactory
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.invite.model.loadInviteQrCodeImage
import com.pritaro.ui.providerSuiColorsForTheme
import com.ixterio.android.screenshot.ScreenshotBox
import com.ixterio.compose.components.BottomShareCard
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.launch
import unnamed.ColorDarkenUtils
import unnamed.ImageResult
import unnamed.SCThemeHolder
import unnamed.ShareWay
import unnamed.rememberStateHolder
import unnamed.getStatusBarHeightDp
import unnamed.LightContentColor

/**
 * Lays out a full-screen share page. The caller supplies the content to capture, the share targets
 * and the back action. The capture state holder is shared between the ScreenshotBox that produces
 * the image and the share click that consumes it.
 */
@Composable
fun CloudCommonSharePageScreen(
    pageTitle: String,
    shareContentSlot: @Composable () -> Unit,
    shareWayList: List<ShareWay>,
    onBackClick: () -> Unit
){
    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .background(
                SCThemeHolder.colors.background.page,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val captureState = rememberStateHolder()
        val coroutineScope = rememberCoroutineScope()
        // The state is read during composition, so the share lambda sees the value from the latest
        // recomposition. A capture that finishes later only reaches the lambda once the screen
        // recomposes.
        val imageResult = captureState.state.value
        Box(
            modifier = Modifier
                .fillMaxSize(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .padding(
                            start = 12.dp,
                            top = LocalContext.current.getStatusBarHeightDp(),
                            end = 12.dp
                        )
                        .height(44.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icon_left_back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .alphaClick(onClick = {
                                onBackClick.invoke()
                            }),
                        tint = SCThemeHolder.colors.icon.primary
                    )
                    // The title box takes all width left between the icon and the spacer. The box
                    // keeps that space even when the title is empty and nothing is drawn.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        if (pageTitle.isNotEmpty()) {
                            Text(
                                text = pageTitle,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = androidx.compose.ui.text.TextStyle(
                                    color = ColorDarkenUtils.withDarken(LightContentColor),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                        }
                    }
                    // This 24dp spacer matches the 24dp back icon on the left. Because both sides
                    // are equal, the weighted title box, and so the title, stays centred on the
                    // row.
                    Spacer(modifier = Modifier.size(24.dp))
                }
                // weight(1f) gives this column all height left under the top bar. The captured
                // content and the share card stack from the top inside it.
                Column(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Whatever shareContentSlot draws is what captureState captures. Changing the
                    // slot changes the shared image.
                    ScreenshotBox(
                        state = captureState,
                        content = { shareContentSlot() }
                    )
                    BottomShareCard(
                        shareWayList = shareWayList,
                        onShareClick = { shareWay ->
                            // Share the captured image directly when it is ready, otherwise capture it first
                            if (imageResult is ImageResult.Success) {
                                // The ShareWay's own name is passed back to its onClick together
                                // with the bitmap data from the successful capture.
                                shareWay.onClick(imageResult.data, shareWay.name)
                            } else {
                                // If no successful capture has been seen yet, a capture is
                                // requested first, and the share runs afterwards in a coroutine
                                // because observeScreenshotState suspends.
                                captureState.invokeCallback()
                                // The coroutine is tied to this composition's scope. If the page
                                // leaves composition before observeScreenshotState returns, the
                                // pending share is cancelled with it.
                                coroutineScope.launch {
                                    observeScreenshotState(captureState, shareWay)
                                }
                            }
                        }
                    )
                }
            }
        }
    }

}

/**
 * Draws the QR image for url in a 48dp canvas with 2dp rounded corners. The image is produced by
 * loadInviteQrCodeImage from the decoded sui_icon drawable plus the fixed numeric arguments shown.
 */
@Composable
private fun QrCodeCard(url:String) {
    val context = LocalContext.current
    // remember has no keys, so the drawable is decoded once and reused for as long as this card
    // stays in composition.
    val bitmap = remember  {
        BitmapFactory.decodeResource(context.resources, R.drawable.sui_icon)
    }

    // The returned state's value may be null. Nothing is drawn until it holds a bitmap.
    val bitmapState = loadInviteQrCodeImage(url, 48.0f, 11.0f, 11.0f, bitmap, 1.0f)
    providerSuiColorsForTheme(isLightTheme = true) {
        val surfaceColor = Paint().run {
            color = SCThemeHolder.colors.surface.foreground.toArgb()
            this
        }
        val backgroundPaint = Paint()

        backgroundPaint.color = SCThemeHolder.colors.surface.background.toArgb()

        // The draw lambda is rebuilt only when the state object changes. Its value is read inside
        // the draw phase, so a new bitmap triggers a redraw without a new lambda.
        val onDraw = remember<DrawScope.() -> Unit>(bitmapState) {
            {
                // drawImage with only an ImageBitmap paints it at the canvas origin at its pixel
                // size. It is not scaled to 48dp: anything larger is cut off by the clip, and
                // anything smaller leaves empty space.
                bitmapState.value?.let { drawImage(it.asImageBitmap()) }
            }
        }
        Canvas(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(2.dp)),
            onDraw = onDraw
        )
    }
}

/**
 * Footer on a white 88dp card with 12dp corners. The title and the iconUrl image sit on the left
 * and the QR code sits at the top right.
 */
@Composable
fun SharePageBottomQRCodeBox(
    title: String,
    iconUrl: String,
    qrCodeUrl: String
) {
    // SpaceBetween pushes the text column to the start and the QR box to the end of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .background(Color.White, RoundedCornerShape(12.dp)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = 22.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 1.dp),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.body,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            )
            // The logo is given a fixed 112×15dp size whatever the loaded image's own proportions.
            Image(
                painter = ImageLoader.loadImagePaint(
                    data = iconUrl,
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 9.dp)
                    .size(112.dp, 15.dp)
            )
        }
        Box(
            modifier = Modifier
                .padding(top = 20.dp, end = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            QrCodeCard(qrCodeUrl)
        }
    }
}


/**
 * Footer with a hairline divider above a transparent row. The title is drawn in white.
 */
@Composable
fun SharePageBottomQRCodeWithLogo(
    title: String,
    qrCodeUrl: String,
    logoUrl:String?
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before fillMaxWidth and background, so the 0.5dp line is inset 20dp on
        // each side. It uses the page background colour at 30% alpha.
        Spacer(modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(
                    SCThemeHolder.colors.background.page.copy(alpha = 0.3f)
                ))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .background(Color.Transparent, RoundedCornerShape(12.dp)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 22.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 1.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                Image(
                    painter = ImageLoader.loadImagePaint(
                        data = logoUrl?:R.drawable.icon_sui_bottom_logo,
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(112.dp, 15.dp)
                )
            }
            Box(
                modifier = Modifier
                    .padding(top = 20.dp, end = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The QR code uses the same QrCodeCard as the white-card footer, with the same
                // 20dp top and end insets.
                QrCodeCard(qrCodeUrl)
            }
        }
    }
}
