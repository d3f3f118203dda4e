/*
 * Builds ResultDialogUIState values for a failed and a successful outcome, putting the
 * BananaConsumeInfo total into a separately styled span of the sub-text. The success builder
 * starts from a default message and a single button, then swaps in recharge text and actions only
 * when remainingDays is low. The extension functions at the end give callers empty default
 * callbacks and pass the arguments on to the receiver's method of the same name.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.beltezo.cloud.api.CloudApi.BananaConsumeInfo
import com.pritaro.ui.R
import unnamed.ResultDialogUIState

/**
 * Always returns a dialog that navigates to recharge; the sub-text wraps the total amount in a
 * colored span between two plain segments.
 */
fun buildOpenFailedDialog(
  viewModel: IPremiumFeatureDetailsVM,
  balanceInfo: BananaConsumeInfo,
  isBizJzb: Boolean,
): ResultDialogUIState {
  val totalAmount = balanceInfo.getTotalAmount()
  val descText = buildAnnotatedString {
    append("当前账本香蕉贝余额")
    withStyle(SpanStyle(color = Color(0xffff4f42))) { append(" ${totalAmount}贝") }
    append("，确保余额充足")
  }
  return ResultDialogUIState(
    resultImg = R.drawable.dialog_fail,
    resultText = "开通失败",
    resultSubText = descText,
    btnText = "马上充值",
    btnSubTextHints = AnnotatedString("暂不充值"),
    btnNavToRecharge = true
  )
}

fun buildOpenSuccessDialog(
  viewModel: IPremiumFeatureDetailsVM,
  balanceInfo: BananaConsumeInfo,
  isBizJzb: Boolean,
): ResultDialogUIState {
  val expandDailyAmount = balanceInfo.getExpandDailyAmount()
  val totalAmount = balanceInfo.getTotalAmount()
  // The defaults pick one of two fixed hints by isBizJzb and keep the recharge button off; the
  // branch below overwrites all five of these variables.
  var topText: AnnotatedString = AnnotatedString(if (isBizJzb) {
    "可在我的-用户高级功能中关闭"
  } else {
      "可在设置-增值功能列表中关闭"
    })
  var bottomText: AnnotatedString = AnnotatedString("")
  var leftAction = "我知道了"
  var rightAction = ""
  var showLeftAction = false
  // -1 is kept out of the low-balance branch: remainingDays 0 or 1 enters it, while 2 or -1 keeps
  // the defaults.
  if (balanceInfo.remainingDays != -1 && balanceInfo.remainingDays <= 1) {
    topText = buildAnnotatedString {
      append("香蕉贝余额")
      withStyle(SpanStyle(color = Color(0xffff4f42))) { append(" ${totalAmount}贝") }
      append("，请及时充值")
    }
    val txt = if (isBizJzb) "个人账户" else "账本"
    bottomText = AnnotatedString("当前${txt}预计总消费${expandDailyAmount}贝/天")
    leftAction = "马上充值"
    rightAction = "暂不充值"
    showLeftAction = true
  }

  return ResultDialogUIState(
    resultImg = R.drawable.dialog_success,
    resultText = "开通成功",
    resultSubText = topText,
    bottomText = bottomText.text,
    btnText = leftAction,
    btnSubTextHints = AnnotatedString(rightAction),
    btnNavToRecharge = showLeftAction,
  )
}

/**
 * Callers may omit deepCallback; an empty lambda is supplied and both arguments go to loadPageInfo
 * on the receiver.
 */
fun IPremiumFeatureDetailsVM.loadPageInfo(
  featureName: String,
  deepCallback: (Boolean) -> Unit = {}
) {
  return this.loadPageInfo(featureName, deepCallback)
}

/**
 * Either callback may be omitted, in which case an empty lambda stands in before both go to the
 * receiver's clickCloseFeatureButton.
 */
fun IPremiumFeatureDetailsVM.clickCloseFeatureButton(
  confirmCloseCallback: () -> Unit = {},
  cancelCloseCallback: () -> Unit = {},
) {
  return this.clickCloseFeatureButton(confirmCloseCallback, cancelCloseCallback)
}

fun IPremiumFeatureDetailsVM.clickOpenFeatureButton(
  confirmOpenCallback: () -> Unit = {},
  cancelOpenCallback: () -> Unit = {},
) {
  return this.clickOpenFeatureButton(confirmOpenCallback, cancelOpenCallback)
}
