package com.ixterio.cometengine.ui.components.card

import android.graphics.Paint
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.alphaClick
import com.ixterio.cometengine.util.ext.noRippleClickable
import com.ixterio.cometengine.util.ext.rippleClickable

import kotlin.random.Random

import unnamed.CulEngineThemeColors
import unnamed.FinancialScoreCardItemModel
import unnamed.FinancialScoreCardModel
import unnamed.LineTextInfo
import unnamed.ScoreCardState
import unnamed.dpToPx
import unnamed.pxToDp
import unnamed.spToPx

@Preview
@Composable
fun FinancialScoreCardPreview() {

    val random = Random(System.currentTimeMillis())
    val maxValue = 999
    val minValue = 0
    val score = random.nextInt(minValue, maxValue)
    val scoreCardState = ScoreCardState().apply {
        scoreLabel = "评分卡"
        this.score = score
    }

    CulPreviewTheme {
        Column(modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            val url = "www.baiud.com"

            Text("一段，1行")
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        "Tag",
                        "我既有Tag，又有url，还有内容，这就是酸酸甜甜的我",
                        url,
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        "",
                        "我没有tag的样式",
                        url,
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        "我是tag",
                        "我有tag，但没有url，你觉得好看不111111",
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        content = "如果我只有内容，其它一无所有，你还会爱我吗",
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())

            Text("一段，2行")
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        "杨钰莹-毛宁",
                        "如果我只有内容，你还会爱我吗".repeat(2),
                        url,
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        "",
                        "如果我只有内容，你还会爱我吗".repeat(2),
                        url,
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        content = "如果我只有内容，你还会爱我吗".repeat(2),
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())

            Text("一段，3行")
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        "张学友-刘德华",
                        "如果我只有内容，其它一无所有，你还会爱我吗".repeat(3),
                        url,
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        "",
                        "如果我只有内容，其它一无所有，你还会爱我吗".repeat(3),
                        url,
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())
            scoreCardState.itemList = (
                listOf(
                    FinancialScoreCardItemModel(
                        content = "如果我只有内容，其它一无所有，你还会爱我吗".repeat(3),
                    )
                )
            )
            FinancialScoreCard(scoreCardState.toUiModel())

            Text("二段，1行")
            val itemModel = FinancialScoreCardItemModel(
                "张学友-刘德华",
                "如果我只有内容，其它一无所有，你还会爱我吗".repeat(2),
                url,
            )
            scoreCardState.itemList = listOf(itemModel, itemModel)
            FinancialScoreCard(scoreCardState.toUiModel())
            val itemModel1 = FinancialScoreCardItemModel(
                "",
                "如果我只有内容，其它一无所有，你还会爱我吗".repeat(2),
                url
            )
            scoreCardState.itemList = listOf(itemModel1, itemModel1)
            FinancialScoreCard(scoreCardState.toUiModel())
            val itemModel2 = FinancialScoreCardItemModel(
                content = "如果我只有内容，其它一无所有，你还会爱我吗".repeat(2),
            )
            scoreCardState.itemList = listOf(itemModel2, itemModel2)
            FinancialScoreCard(scoreCardState.toUiModel())

            Text("三段，1行")
            val itemModel3 = FinancialScoreCardItemModel(
                "张学友-刘德华",
                "如果我只有内容，其它一无所有，你还会爱我吗".repeat(2),
                url,
            )
            scoreCardState.itemList = listOf(itemModel3, itemModel3, itemModel3)
            FinancialScoreCard(scoreCardState.toUiModel())
            val itemModel4 = FinancialScoreCardItemModel(
                "",
                "如果我只有内容，其它一无所有，你还会爱我吗".repeat(2),
                url,
            )
            scoreCardState.itemList = listOf(itemModel4, itemModel4, itemModel4)
            FinancialScoreCard(scoreCardState.toUiModel())
            val itemModel5 = FinancialScoreCardItemModel(
                content = "如果我只有内容，其它一无所有，你还会爱我吗".repeat(2),
            )
            scoreCardState.itemList = listOf(itemModel5, itemModel5, itemModel5)
            FinancialScoreCard(scoreCardState.toUiModel())
        }

    }

}
