/*
 * Composables for the header and footer of a shared report image. ShareHeaderCard lays a title, an
 * optional round avatar and an account-and-date line over a cropped background picture.
 * ShareFooterCard puts two text lines at the start and a QR code at the end. The private
 * QrCodeCard builds that code from a fixed address and a decoded app icon, then draws it on a
 * small canvas. Each part reads its colors from SCThemeHolder inside a SuiTheme(true) block.
 */
package com.beltezo.cloud.ui.report.screen

import android.graphics.BitmapFactory
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.invite.model.loadInviteQrCodeImage
import com.pritaro.ui.SuiTheme
import com.ixterio.compose.util.ImageLoader
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.CircleCropTransformation
import unnamed.DateUtil
import unnamed.SCThemeHolder

@Composable
internal fun ShareHeaderCard(shareTitle: String) {
        SuiTheme(true){
            // The date is read from the clock on every recomposition and is not remembered, so a
            // recomposition after midnight shows the new day.
            val nowDays =
                DateUtil.formatDate(System.currentTimeMillis(), "yyyy年M月d日")
            //头像
            val userProfileUrl: String? =
                AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())
            // 头部图片
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(104.dp),
                contentAlignment = Alignment.CenterStart) {
                // Drawn first inside the Box, so the Column that follows is layered on top of the
                // 104 dp background.
                Image(
                    painter = painterResource(R.drawable.bg_report_share_header),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Long titles are cut to two lines with an ellipsis so the text stays inside
                    // the fixed header height.
                    Text(
                        text = shareTitle,
                        color = SCThemeHolder.getColors().text().primary(),
                        fontSize = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // With no avatar the Row holds only the text, which still keeps its 4 dp
                        // start padding.
                        if (!userProfileUrl.isNullOrEmpty()) {
                            Image(
                                painter = ImageLoader.loadImagePaint(userProfileUrl) {
                                    allowHardware(false)
                                    // The loaded image is cropped to a circle, and the CircleShape
                                    // border below adds a 0.5 dp white ring at 16 dp.
                                    transformations(CircleCropTransformation())
                                },
                                modifier = Modifier
                                    .size(16.dp)
                                    .border(
                                        0.5.dp,
                                        Color.White,
                                        shape = CircleShape
                                    ),
                                contentDescription = null,
                                contentScale = ContentScale.Crop
                            )
                        }
                        // The account key comes directly before the date suffix, with no separator
                        // added between them.
                        Text(
                            modifier = Modifier.padding(start = 4.dp),
                            text = AccountManager.getAlternateLoginKey() + "分享于$nowDays",
                            color = SCThemeHolder.getColors().text().secondary(),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
}

@Composable
internal fun ShareFooterCard() {
    SuiTheme(true) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column all the width the QR card does not take, which pushes
            // the QR code to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "扫码下载",
                    color = SCThemeHolder.getColors().text().primary(),
                    fontSize = 12.sp,
                )
                Text(
                    text = "留住过去",
                    modifier = Modifier.padding(top = 2.dp),
                    color = SCThemeHolder.getColors().text().secondary(),
                    fontSize = 10.sp,
                )
            }

            QrCodeCard("https://download.example/dl/?app=ledgerapp")
        }
    }
}

@Composable
private fun QrCodeCard(url: String) {
    val context = LocalContext.current
    // remember keeps the decoded icon bitmap across recompositions, so the resource is decoded
    // only once while this composable stays in the composition.
    val icon = remember { BitmapFactory.decodeResource(context.resources, R.drawable.sui_icon) }
    // The result is read through value, which can be null; the canvas draws nothing until a bitmap
    // is available.
    val bitmap = loadInviteQrCodeImage(
        url,
        48f,
        11f,
        11f,
        icon,
        1f,
    )

    SuiTheme(true) {
        val qrCodePaint = Paint()
        qrCodePaint.color = SCThemeHolder.getColors().text().foreground.toArgb()

        val qrCodeBorderPaint = Paint()
        qrCodeBorderPaint.color = SCThemeHolder.getColors().line().outline().toArgb()

        // The drawing area is a fixed 48 dp square, and the clip rounds its corners by 2 dp.
        Canvas(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(2.dp))
        ) {
            drawContext.canvas

            // 二维码
            bitmap.value?.asImageBitmap()?.let {
                // drawImage places the bitmap at its own pixel size from the top-left corner and
                // does not scale it; at a density of 3 the canvas is 144 px square, so any part of
                // the bitmap past that is clipped.
                drawImage(it)
            }
        }
    }
}
