/*
 * Holds fixed composable lambdas that draw bottom-sheet dialog pieces with sample text and empty
 * click handlers, so each is built once and reused. Each lambda is created once when the object
 * initializes, not on each recomposition.
 */
package com.beltezo.cloud.compose.dialog

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.zenlanix.lib.base.R

/**
 * Suppressed so the backtick-quoted property names pass the property-naming lint rule.
 */
@Suppress("ktlint:standard:property-naming")
internal object `ComposableSingletons$BottomSheetDialogKt` {
    val `lambda-1`: @Composable () -> Unit = {
        OperationBitTip("限时优惠套餐") {}
    }
    val `lambda-2`: @Composable () -> Unit = {
        OperationBitTipCenter("限时优惠套餐") {}
    }
    val `lambda-3`: @Composable () -> Unit = {
        BottomButtonStyle3("余额不足，请充值") {}
    }
    val `lambda-4`: @Composable () -> Unit = {
        BottomButtonStyle2(
            "余额不足，请充值",
            buildAnnotatedString { append("联系客服") },
            {}
        )
    }
    val `lambda-5`: @Composable () -> Unit = {
        BottomButtonStyle1(
            "余额不足，请充值",
            buildAnnotatedString { append("系统将实时从个人香蕉贝账户扣款") },
            {}
        )
    }
    val `lambda-6`: @Composable () -> Unit = {
        BottomButtonDefaultStyle("充值") {}
    }
    val `lambda-7`: @Composable () -> Unit = {
        SimpleBookInfoItem(
            R.drawable.suite_bg_for_standard_0,
            "标准账本",
            "删除"
        )
    }
    /**
     * Gives the card a 64 dp height and reuses lambda-7 as its content. This works because
     * properties initialize in declaration order, so lambda-7 is already set here.
     */
    val `lambda-8`: @Composable () -> Unit = {
        BookInfoBackgroundCard(
            Modifier.height(64.dp),
            `lambda-7`
        )
    }
}
