/*
 * Builds a Compose screen for choosing a bill-import source and uploading a file for it.
 * TransImportGuideScreen draws a top bar and a label, then hands its single callback to
 * SelectDataImportType. That function owns the only state here: the selected source key, which is
 * "WE_CHAT", "ALI_PAY" or "SSJ". The key decides which item is highlighted, which file icon and
 * format hint SelectImportFile shows, and which of the two bottom tip blocks appears. Each user
 * action goes upward through onClick(Int, Any?) as an integer code, with the source key as payload
 * only when the source changes, and the screen itself navigates nowhere.
 */
package com.beltezo.cloud.ui.dataimport.guide

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.noRippleClickable

import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.withDarkenBasedSurface

/**
 *
 * @Description 数据导入页面
 *
 */

@Composable
fun TransImportGuideScreen(onClick: (Int, Any?) -> Unit) {
    // The Box fills the screen with the page background, and its only child is the Column, so
    // TopStart alignment just pins that column to the top left.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.bg.page),
        contentAlignment = Alignment.TopStart,
    ) {
        Column() {
            BaseTopAppBar(
                "数据导入",
                leftContent = {
                    Icon(
                        painter = painterResource(id = DrawableResources.CommonIcons.back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .noRippleClickable {
                                // The back icon reports code 0 with a null payload; the screen
                                // does not close itself, so the caller must handle 0 to leave.
                                onClick(0, null)
                            },
                        tint = SCThemeHolder.colors.icon.primary,
                    )
                },
                rightContent = {
                    title2(
                        "导入记录",
                        Modifier.noRippleClickable {
                            // The top-right text reports code 5 with a null payload.
                            onClick(5, null)
                        },
                        TextStyle(
                            fontSize = 16.sp,
                            color = SCThemeHolder.colors.text.primary,
                        )
                    )
                },
            )

            //标题
            Text(
                text = "选择导入数据来源：",
                style = TextStyle(
                    fontSize = 12.sp,
                    color = SCThemeHolder.colors.text.secondary,
                    fontWeight = FontWeight(400),
                ),
                modifier = Modifier.padding(start = 16.dp, top = 23.dp),
            )
            // The same callback is passed down unchanged, so codes 1 to 4 emitted below reach the
            // caller of this screen directly.
            SelectDataImportType(onClick = onClick)

        }
    }
}


/**
 * 数据导入选择类型item
 *
 * @param name String
 * @param resId Int
 * @param isSelect Boolean
 * @param onClick 导入方式点击回调
 *
 */
@Composable
fun DataImportTypeItem(name: String, @DrawableRes resId: Int, isSelect: Boolean = false, onClick: () -> Unit = {}) {

    // Unselected items use the theme card fill, while the selected one uses a fixed tint passed
    // through withDarkenBasedSurface, the same helper the selected border colour below goes
    // through.
    val bgColor = if (!isSelect) SCThemeHolder.colors.fill.card else Color(0xFFFFFAF0).withDarkenBasedSurface()

    // The order matters here: the size is fixed first at 102 by 58 dp, the rounded background is
    // drawn inside it, and the border added last draws over that background with the same 8 dp
    // radius, so the outline matches the fill.
    val modifier = Modifier
        .size(102.dp, 58.dp)
        .background(bgColor, RoundedCornerShape(8.dp))
        .noRippleClickable {
            onClick()
        }
        .composed {
            // composed lets the border be added only when isSelect is true; otherwise the chain is
            // returned unchanged, so unselected items have no outline at all.
            if (isSelect) border(1.dp, Color(0xFFE8BF9B).withDarkenBasedSurface(), RoundedCornerShape(8.dp)) else this
        }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // The icon's 6 dp end padding is the only gap between icon and label, since the Row
        // centres both without spacing.
        Image(
            painter = painterResource(id = resId),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 6.dp)
                .size(24.dp),
        )


        Text(
            text = name, style = TextStyle(
                fontSize = 14.sp, fontWeight = FontWeight.Normal,
                color = SCThemeHolder.colors.text.primary,
            )
        )
    }
}

//选择数据种类
@Composable
fun SelectDataImportType(onClick: (Int, Any?) -> Unit) {

    // The key lives in remember, so it starts as "WE_CHAT" each time this composable enters
    // composition and is lost when it leaves. The default is never reported upward, so the caller
    // only learns the source after the first tap.
    val importType = remember { mutableStateOf("WE_CHAT") }

    Column {

        //选择导入数据来源
        Row(
            modifier = Modifier
                .padding(start = 7.dp, end = 7.dp, top = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top,
        ) {
            // Each item sets the key and then reports code 2 with the new key. Tapping the item
            // that is already selected still reports code 2 with the same key, so the caller can
            // receive duplicates.
            DataImportTypeItem(
                name = "微信",
                resId = R.drawable.icon_wx,
                isSelect = importType.value == "WE_CHAT",
                onClick = {
                    importType.value = "WE_CHAT"
                    onClick(2, importType.value)
                })
            DataImportTypeItem(
                name = "支付宝",
                resId = R.drawable.icon_zf,
                isSelect = importType.value == "ALI_PAY",
                onClick = {
                    importType.value = "ALI_PAY"
                    onClick(2, importType.value)
                })
            DataImportTypeItem(
                name = "通用模板",
                resId = R.drawable.sui_icon,
                isSelect = importType.value == "SSJ",
                onClick = {
                    importType.value = "SSJ"
                    onClick(2, importType.value)
                }
            )
        }

        //选择导入文件
        SelectImportFile(importType = importType.value, onClick = {
            onClick(1, null)
        })

        // Only "SSJ" shows the template tips, whose tap reports code 3; "WE_CHAT" and "ALI_PAY"
        // share the other tips, whose tap reports code 4.
        if (importType.value == "SSJ") {
            //通用模板导入提示
            BottomImportTextTip2(onClick = {
                onClick(3, null)
            })
        } else {
            //其他导入渠道提示
            BottomImportTextTip(onClick = {
                onClick(4, null)
            })
        }

    }

}


@Composable
fun SelectImportFile(importType: String, onClick: () -> Unit) {
    // Any key other than "WE_CHAT" or "ALI_PAY", including "SSJ", falls through to the generic
    // file icon.
    val resId = if (importType == "WE_CHAT") R.drawable.icon_wx_file
    else if (importType == "ALI_PAY") R.drawable.icon_zf_file_
    else R.drawable.icon_sui_file

    val bgColor = SCThemeHolder.colors.fill.card

    // The horizontal padding comes before background, so the card is inset 10 dp from each screen
    // edge; the top padding likewise sits outside the card.
    Column(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.dp)
            .background(bgColor, RoundedCornerShape(12.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(id = resId),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 12.dp, bottom = 20.dp)
                .size(58.dp)
        )

        val modifier = Modifier
            .width(123.dp)
            .height(30.dp)

        // enabled is fixed to true, so the button can be tapped for every source. It reports code
        // 1 without the source key, so a caller that needs the key must keep the last one received
        // with code 2.
        SuiPrimaryTextButton(
            text = "上传文件",
            modifier = modifier,
            enabled = true,
            textStyle = TextStyle(
                fontSize = 12.sp,
                color = SCThemeHolder.colors.text.onButton,
            ),
            onClick = { onClick() }
        )

        // The hint names Excel only for "SSJ"; every other key, such as "ALI_PAY", yields "CSV".
        val fileType = if (importType == "SSJ") "Excel" else "CSV"

        Text(
            text = "请选择${fileType}格式的文件",
            modifier = Modifier.padding(top = 10.dp, bottom = 16.dp), style = TextStyle(
                fontSize = 10.sp, color = SCThemeHolder.colors.text.hint,
            )
        )

    }
}

@Composable
fun BottomImportTextTip(onClick: () -> Unit) {
    // Shows two bulleted lines for the "WE_CHAT" and "ALI_PAY" sources, and only the trailing link
    // text on the first line can be tapped.
    Column(modifier = Modifier.padding(start = 20.dp, top = 24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {

            // A 4 dp box with a 50 dp corner radius is fully rounded, so it draws a round bullet;
            // the same bullet comes before every tip line in both tip blocks.
            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(4.dp)
                    .background(SCThemeHolder.colors.text.secondary, RoundedCornerShape(50.dp))
            )

            Text(
                text = "一键导入微信，支付宝平台的账单，请先查看",
                fontWeight = FontWeight(400),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 12.sp,
                )
            )


            // The link text sits in the same Row right after the sentence, so a long sentence can
            // push it to the edge. Its tap calls onClick, which SelectDataImportType maps to code
            // 4.
            Text(
                text = "导入教程>",
                fontWeight = FontWeight(400),
                modifier = Modifier.noRippleClickable {
                    onClick()
                },
                style = TextStyle(
                    color = SCThemeHolder.colors.text.highlight,
                    fontSize = 12.sp,
                )
            )
        }

        // The second line sits 2 dp lower than the first, a gap the rows in BottomImportTextTip2
        // do not have.
        Row(modifier = Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {

            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(4.dp)
                    .background(SCThemeHolder.colors.text.secondary, RoundedCornerShape(50.dp))
            )

            Text(
                text = "点击导入后，导入结果平台将在消息中心通知您",
                fontWeight = FontWeight(400),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 12.sp,
                )
            )
        }
    }
}

@Composable
fun BottomImportTextTip2(onClick: () -> Unit) {
    // Shows three bulleted lines for the "SSJ" source; the first line mixes plain and tappable
    // text in one annotated string.
    Column(modifier = Modifier.padding(start = 20.dp, top = 24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {

            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(4.dp)
                    .background(SCThemeHolder.colors.text.secondary, RoundedCornerShape(50.dp))
            )

            // The whole string shares the secondary colour and 12 sp size, and the inner withStyle
            // only overrides the colour for the link span.
            val annotatedLinkString: AnnotatedString = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = SCThemeHolder.colors.text.secondary,
                        fontSize = 12.sp,
                    )
                ) {
                    // After this plain prefix, an annotation tagged "article_url" is opened, so it
                    // covers only the highlighted text appended next.
                    append("导入其他平台账单，")
                    //设置一个URL标签
                    pushStringAnnotation(
                        "article_url", //用于标记URL字符串的标记
                        annotation = "https://res.example/public-vue/cab-web/template.xls" //URL的路径
                    )

                    withStyle(
                        SpanStyle(
                            color = SCThemeHolder.colors.text.highlight,
                        )
                    ) {
                        //添加可点击的文字："下载通用导入模板"
                        append("下载通用导入模板")
                    }
                    // pop closes the annotation, so the trailing text appended after it carries no
                    // tag and taps on it do nothing.
                    pop()
                    append("，调整格式后再导入")
                }
            }

            // A tap at a character offset calls onClick only when an "article_url" annotation
            // spans that offset. The annotation's stored value is never read, and
            // SelectDataImportType maps the callback to code 3 either way.
            ClickableText(annotatedLinkString, onClick = { offset ->
                //获取点击处标记{"article_url" = "linkUrl"}
                annotatedLinkString.getStringAnnotations("article_url", offset, offset).firstOrNull()?.let {
                    //实现该路径相对应的功能
                    onClick()
                }
            })
        }

        // Unlike the first row, this row and the next hold plain Text, so nothing below the first
        // line reacts to taps.
        Row(verticalAlignment = Alignment.CenterVertically) {

            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(4.dp)
                    .background(SCThemeHolder.colors.text.secondary, RoundedCornerShape(50.dp))
            )

            Text(
                text = "为避免导入失败，填写过程中请勿修改表头",
                fontWeight = FontWeight(400),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 12.sp,
                )
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {

            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(4.dp)
                    .background(SCThemeHolder.colors.text.secondary, RoundedCornerShape(50.dp))
            )
            Text(
                text = "点击导入后，导入结果平台将在消息中心通知您",
                fontWeight = FontWeight(400),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 12.sp,
                )
            )
        }
    }
}
