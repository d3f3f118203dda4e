/*
 * Builds a fixed-size card for sharing the home screen's main content. IndexInfoShareScreen stacks
 * a cropped background picture, then the avatar, a greeting with the nickname and the day block,
 * then a bottom QR-code row. It fills every text from the HomeMainUserInfoDefault it is given.
 * UseDayContent draws the day count, two content lines and a small blurred calendar panel. Its
 * blur key is a counter that the outer card raises each time the background loads successfully.
 * LuckyDrawShareMiddleContent builds a title with a coloured tail over a body line from three
 * strings.
 */
package com.beltezo.cloud.ui.share.indexInfodraw

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.beltezo.cloud.R
import com.beltezo.cloud.data.HomeMainUserInfoDefault
import com.beltezo.cloud.ui.share.SharePageBottomQRCodeWithLogo
import com.pritaro.ui.controls.body
import com.skydoves.cloudy.Cloudy
import com.ixterio.compose.ext.coloredShadow

import unnamed.CircleCropTransformation
import unnamed.NicknameProvider

/**
 * 首页主内容区content的分享图片
 */
@Composable
fun IndexInfoShareScreen(item: HomeMainUserInfoDefault) {
    // Read from NicknameProvider when the card composes and used only in the greeting line.
    val nickName: String = NicknameProvider.nickname

    // The card is fixed at 303 by 520 dp, the same size given to the background image below, so
    // the cropped picture covers it edge to edge. The 12 dp rounded shape clips the corners.
    Surface(
        modifier = Modifier
            .size(303.dp, 520.dp)
            .coloredShadow(Color.Gray, 0.2f, 12.dp, 3.dp, 1.dp, 0.dp),
        shape = RoundedCornerShape(12.dp)
    ) {
        // Counter kept across recompositions and handed to UseDayContent as the blur key. It
        // starts at 0 and rises by one on each successful background load, so the calendar panel's
        // blur gets a new key once the picture is there.
        var blurKey: Int by remember { mutableIntStateOf(0) }
        // Children of this Box are stacked in order: the background is drawn first, and the text
        // column and QR row are painted over it.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Software bitmaps are requested because their pixels can be read, which Android
            // hardware bitmaps do not allow.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.imageUrl)
                    .allowHardware(false) // 禁用硬件位图，提高兼容性
                    .build(),
                contentDescription = null,
                modifier = Modifier.size(303.dp, 520.dp),
                onSuccess = {
                    blurKey++
                },
                contentScale = ContentScale.Crop
            )

            // The 20 dp start and 24 dp top padding set the left edge shared by the avatar, the
            // greeting and the day block.
            Column(modifier = Modifier.padding(start = 20.dp, top = 24.dp)) {
                // The avatar is cut to a circle by CircleCropTransformation and shown at 32 dp. No
                // placeholder or error image is set, so a null or failed URL leaves the slot
                // blank.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.avatar)
                        .allowHardware(false) // 禁用硬件位图，提高兼容性
                        .transformations(CircleCropTransformation())
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    contentScale = ContentScale.Crop
                )

                // The greeting is the fixed prefix followed by the nickname, in white at alpha
                // 0xBF (about 75 percent). An empty nickname leaves just the prefix.
                Text(
                    text = "亲爱的$nickName",
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(
                        color = Color(0xBFFFFFFF),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                    )
                )

                // weight(1f) gives the day block all the column height left after the avatar and
                // greeting. With a 520 dp card and 24 dp top padding, it stretches to the card's
                // bottom edge, which its bottom-aligned row is measured from.
                UseDayContent(
                    modifier = Modifier.weight(1f),
                    day = item.accountingDays,
                    firstContent = item.firstContent,
                    secondContent = item.secondContent,
                    currentDate = item.currentDate,
                    currentWeek = item.currentWeek,
                    guideContent = item.guideContent,
                    cycleCalendarZodiacYear = item.cycleCalendarZodiacYear,
                    lunaCalendarMonthDay = item.lunaCalendarMonthDay,
                    blurKey = blurKey
                )
            }

            // Declared after the column, so the QR-code row is drawn over the day block at the
            // card's bottom centre. The day block keeps its bottom row 122 dp above that edge.
            Row(
                modifier = Modifier.align(Alignment.BottomCenter),
            ) {
                // The guide text is reused as this row's title.
                SharePageBottomQRCodeWithLogo(
                    title = item.guideContent,
                    qrCodeUrl = item.qrCodeUrl,
                    logoUrl = item.logoUrl,
                )
            }
        }
    }
}

/**
 * 首页主内容区content的分享图片抽奖成功分享的中间内容
 */
@Composable
private fun LuckyDrawShareMiddleContent(title: String, formatTitle: String, styleTitle: String) {
    // Spaces become line breaks and every %s is removed, so the styled tail always follows the
    // whole format text. For example, "You won %s" becomes You, newline, won, newline, and
    // styleTitle then starts on a third line.
    val text = (formatTitle.replace(" ", "\n"))
        .replace("%s", "")
    val annotatedString = buildAnnotatedString {
        append(text)
        // Only the appended styleTitle gets the red-orange, weight-900 style. The format text
        // takes the plain TextStyle below.
        withStyle(style = SpanStyle(color = Color(0xFFD74C27), fontWeight = FontWeight(900))) {
            append(styleTitle)
        }
    }
    Column(modifier = Modifier.padding(start = 20.dp, top = 12.dp)) {
        // 34 sp type with a 36 sp line height keeps the lines produced from spaces close together.
        Text(
            text = annotatedString, style = TextStyle(
                color = Color(0xFF222327),
                fontSize = 34.sp,
                fontWeight = FontWeight(600),
                lineHeight = 36.sp,
            )
        )

        // The body line sits 1 dp in from the heading's start edge, with 15 dp end padding.
        body(
            text = title, modifier = Modifier.padding(start = 1.dp, end = 15.dp),
            style = TextStyle(
                color = Color(0xFF575757),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
            )
        )
    }
}

/**
 * 首页主内容区content的分享图片使用日期
 */
@Composable
private fun UseDayContent(
    modifier: Modifier = Modifier,
    day: String? = null,
    firstContent: String? = null,
    secondContent: String? = null,
    currentDate: String? = null,
    currentWeek: String? = null,
    guideContent: String? = null,
    cycleCalendarZodiacYear: String? = null,
    lunaCalendarMonthDay: String? = null,
    blurKey: Any? = null,
) {
    // The outer Box takes the caller's modifier, which carries the weight that sets its height.
    // The top block is placed from its top, and the bottom row from its bottom.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // This Box stacks its children instead of laying them out in sequence, so the 16 dp top
        // padding on the row below is what moves the day count under the label.
        Box(
            modifier = Modifier.padding(top = 32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "您已记账",
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 19.6.sp,
                )
            )

            // The row is fixed at 56 dp, matching the day count's 56 sp line height at default
            // font scale, so the unit text can be placed against that height.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(56.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // A null day shows an empty string, while the unit text still appears beside it.
                Text(
                    text = day ?: "",
                    modifier = Modifier,
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = 40.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 56.sp,
                    )
                )

                // 22 dp top padding plus 22 dp height ends the unit at 44 dp of the 56 dp row, so
                // it sits low beside the large number.
                Text(
                    text = "天",
                    modifier = Modifier
                        .padding(start = 8.dp, top = 22.dp)
                        .height(22.dp),
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 22.4.sp,
                    )
                )
            }
        }

        // Aligned to the bottom of the stretched outer Box and lifted 122 dp, so this row's
        // position follows the card height, not the top block.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 122.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier.padding(top = 34.dp)
            ) {
                // Both content lines use 28 sp type on a 39.2 sp line height, and each shows an
                // empty string when its value is null.
                Text(
                    text = firstContent ?: "",
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = 28.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 39.2.sp,
                    )
                )

                Text(
                    text = secondContent ?: "",
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = 28.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 39.2.sp,
                    )
                )
            }

            // The spacer takes all free width in the row, pushing the calendar panel to the right
            // edge, inset by its 20 dp end padding.
            Spacer(Modifier.weight(1f))

            // 右下方日历显示
            Box(
                modifier = Modifier
                    .padding(end = 20.dp)
                    .size(width = 50.dp, height = 118.dp)
                    .clip(RoundedCornerShape(10.dp))
            ) {
                // Blur radius 25 with blurKey as key. That key changes after each successful
                // background load. The content lambda is empty.
                Cloudy(radius = 25, key = blurKey) {} // 处理模糊
                // Border artwork is drawn over the blur at the panel's full 50 by 118 dp, and the
                // text column is stacked on top of both.
                Image(
                    painter = painterResource(id = R.drawable.bg_blurview_border),
                    contentDescription = null,
                    modifier = Modifier
                        .size(
                            width = 50.dp,
                            height = 118.dp,
                        ),
                )

                Box {
                    Column(
                        modifier = Modifier
                            .size(width = 50.dp, height = 118.dp)
                            .background(color = Color.Transparent, shape = RoundedCornerShape(10.dp)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The date uses a bold font from the widget module's resources. A null
                        // date shows as empty.
                        Text(
                            text = currentDate ?: "",
                            modifier = Modifier.padding(top = 8.dp),
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontSize = 14.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = FontFamily(
                                    Font(com.beltezo.widget.R.font.sui_cardniu_bold)
                                ),
                                lineHeight = 16.3.sp,
                            )
                        )

                        // A 26 by 0.5 dp rule in half-opacity white separates the date from the
                        // weekday.
                        Spacer(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .width(26.dp)
                                .height(0.5.dp)
                                .background(Color(0x80FFFFFF))
                        )

                        Text(
                            text = currentWeek ?: "",
                            modifier = Modifier.padding(top = 2.dp),
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontSize = 10.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 14.sp,
                            )
                        )

                        Row(
                            modifier = Modifier.padding(top = 8.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {

                            // A 10 dp width with 10 sp text fits about one character per line. A
                            // 56 dp height over a 14 sp line height holds four lines at default
                            // font scale, so the value reads as a vertical column.
                            Text(
                                text = cycleCalendarZodiacYear ?: "",
                                modifier = Modifier.size(width = 10.dp, height = 56.dp),
                                style = TextStyle(
                                    color = Color(0xFFFFFFFF),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight(500),
                                    lineHeight = 14.sp,
                                )
                            )

                            // A second vertical column, 6 dp right of the first, in the same 10 by
                            // 56 dp box; a null value leaves it empty.
                            Text(
                                text = lunaCalendarMonthDay ?: "",
                                modifier = Modifier
                                    .padding(start = 6.dp)
                                    .size(width = 10.dp, height = 56.dp),
                                style = TextStyle(
                                    color = Color(0xFFFFFFFF),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight(500),
                                    lineHeight = 14.sp,
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
