/*
 * Holds ready-made composable lambdas that render card components with fixed sample data, grouped
 * in one nested object per card kind. Each lambda is stored in a val, so every access returns the
 * same instance rather than building a new one. Most lambdas just call a preview or card function,
 * while the financial score lambda builds its own state and item list before rendering.
 */
package com.ixterio.cometengine.ui.components.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.R
import unnamed.BarWithIndicatorCardSamples
import unnamed.FinancialScoreCardItemModel
import unnamed.ScoreCardState

object ComposableSingletons {

    /**
     * Lambdas one to six each call a separate preview function, while the seventh builds its card
     * directly from a title-only sample.
     */
    object BarWithIndicatorCardKt {

        val barIndicatorPreview1: @Composable () -> Unit = {
            BarWithIndicatorCardPreview()
        }

        val barIndicatorPreview2: @Composable () -> Unit = {
            BarWithIndicatorCardPreview1()
        }

        val barIndicatorPreview3: @Composable () -> Unit = {
            BarWithIndicatorCardPreview2()
        }

        val barIndicatorPreview4: @Composable () -> Unit = {
            BarWithIndicatorCardPreview3()
        }

        val barIndicatorPreview5: @Composable () -> Unit = {
            BarWithIndicatorCardPreview4()
        }

        val barIndicatorPreview6: @Composable () -> Unit = {
            BarWithIndicatorCardPreview5()
        }

        val barIndicatorPreview7: @Composable () -> Unit = {
            BarWithIndicatorCard(BarWithIndicatorCardSamples.createTitleOnlySample())
        }

    }

    object ExceptionCardKt {
        /**
         * Renders the exception card with a fixed message string as its only argument.
         */
        val exceptionCardPreview: @Composable () -> Unit = {
            ExceptionCard("此模块数据引用自其他账本，你未获得记账权限～")
        }
    }

    object FinancialScoreCardKt {

        /**
         * Sets a score of 10 and a label on a ScoreCardState, adds three items, then passes the
         * result of toUiModel to FinancialScoreCard.
         */
        val financialScoreCardPreview: @Composable () -> Unit = {
            val bn = ScoreCardState().apply {
                score = 10
                scoreLabel = "评分卡"
            }
            val th = FinancialScoreCardItemModel(
                "支出",
                "本月支出：2%元而且贵的点点滴滴多多多多多多多多多多多多多多",
                "UniversalLink@https://t.example/financeWeb?url=https%3A%2F%2Freports.example%2Fpublic-vue%2Fact-report-2022%2F%23%2F"
            )
            val th1 = FinancialScoreCardItemModel(
                "盈余",
                "环比上月盈余：2%如果如果按合同即合同二人各哈哈哈和他人无或军军的公司过或或或或购房人涣发大号和军军军佳儿与拖扩扩扩扩",
                "Web@https://web.example/money/bbs-new/?source=app&s=%7B%22h%22:true%7D#/"
            )
            val th2 = FinancialScoreCardItemModel(
                "",
                "dgh发达军军ttt军但是广告个军军军军iiii",
                "Native@Screen://AddTransaction"
            )
            Column(modifier = Modifier.padding(10.dp), Arrangement.Top, Alignment.Start) {
                // Assigned inside the Column content, so the list is set again on every
                // composition of that content and always before toUiModel is called on the next
                // line.
                bn.itemList = listOf(th, th1, th2)
                FinancialScoreCard(bn.toUiModel())
            }
        }
        /**
         * Draws one gray right-arrow icon in a Row padded 2dp at the start and top.
         */
        val financialScoreIconPreview:@Composable (String) -> Unit=@Composable {
            Row(
                modifier = Modifier.padding(start = 2.dp, top = 2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services do not announce it.
                Icon(
                    painter =painterResource(id = R.drawable.ic_right_arrow),
                    contentDescription = null,
                    tint = Color.Gray
                )
            }
        }

    }

    object FoldExpandListCardKt {

        val foldExpandListCardPreview: @Composable () -> Unit = {
            FoldExpandListCard()
        }

    }
}
