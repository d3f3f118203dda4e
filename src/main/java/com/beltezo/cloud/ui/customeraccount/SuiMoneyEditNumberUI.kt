/*
 * Builds a Compose panel where the user types a whole-number transfer amount that is checked
 * against the maximum in totalMoney. Three remembered states drive the layout: the field text,
 * whether the tappable placeholder or the editable field is shown, and whether the amount is over
 * the limit. Each edit is parsed and the text rewritten. The edit then updates the caller-owned
 * isTransfer flag and reports the amount through onClickListener with code 4. The "transfer all"
 * link fills in totalMoney and reports it with code 3.
 */
package com.beltezo.cloud.ui.customeraccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.ItemData2
import unnamed.SCThemeHolder
import unnamed.ToastUtils

/**
 * 钱转账界面
 * @param totalMoney String   最多转账金额
 * @param onClickListener (ItemData2) -> Unit
 */
@Composable
@ExperimentalComposeUiApi
fun SuiMoneyEditNumberUI(
    totalMoney: String = "", isTransfer: MutableState<Boolean>, onClickListener: (ItemData2) -> Unit
) {
    // Holds both the text and the cursor position, so edits can rewrite the text and keep the
    // cursor at its end.
    var textFieldValue by remember { mutableStateOf(TextFieldValue()) }
    // Starts true to show the placeholder. Tapping the placeholder or the "transfer all" link sets
    // it to false, and nothing here sets it back to true.
    var isShowInputTv by remember { mutableStateOf(true) }
    // Set only when a parsed amount is greater than totalMoney. It switches the hint row to the
    // warning text and blanks the "transfer all" text.
    var isMostTransfer by remember { mutableStateOf(false) }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered, so the same requester links the focus effect to the field across recompositions.
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = Modifier.padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "转入香蕉贝数",
            modifier = Modifier.padding(top = 20.dp),
            color = SCThemeHolder.colors.text.primary,
            fontSize = 14.sp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .wrapContentHeight()
                .background(SCThemeHolder.colors.background.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = ImageLoader.loadImagePaint(R.drawable.icon_banana),
                modifier = Modifier
                    .height(25.dp)
                    .width(25.dp)
                    .padding(end = 8.dp),
                contentDescription = null,
            )
            if (isShowInputTv) {
                Column(
                    modifier = Modifier.weight(1f).height(43.dp)
                        .noRippleClickable {
                            isShowInputTv = false
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = "输入转账贝数", fontSize = 18.sp, color = SCThemeHolder.colors.text.placeholder)
                }
            } else {
                // The key is the hash of the remembered requester, which does not change. The
                // effect therefore runs once each time this branch enters composition, focusing
                // the field and opening the keyboard.
                LaunchedEffect(focusRequester.hashCode()) {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
                BasicTextField(
                    value = textFieldValue, onValueChange = {
                        textFieldValue = it
                        var tempMoney = 0
                        try {
                            // Empty text leaves tempMoney at 0, so deleting the last digit shows
                            // "0" instead of an empty field.
                            if (textFieldValue.text.isNotEmpty()) {
                                // toInt throws on text it cannot parse as an Int, such as a value
                                // beyond Int range like "99999999999", and control then goes to
                                // the catch block.
                                tempMoney = textFieldValue.text.toInt()
                            }
                            // Writes back the parsed number with the cursor at the end, which
                            // drops leading zeros; for example "007" becomes "7". This line is
                            // skipped if parsing fails, so the raw text stays.
                            textFieldValue = TextFieldValue(tempMoney.toString(), TextRange(tempMoney.toString().length))
                            if (tempMoney == 0) {
                                isTransfer.value = false
                                isMostTransfer = false
                            } else {
                                // totalMoney is parsed on every nonzero edit, and a non-integer
                                // totalMoney also lands in catch. With totalMoney "100", an input
                                // of "150" gives isTransfer false and isMostTransfer true, while
                                // "80" gives true and false.
                                if (tempMoney > totalMoney.toInt()) {
                                    isTransfer.value = false
                                    isMostTransfer = true
                                } else {
                                    isTransfer.value = true
                                    isMostTransfer = false
                                }
                            }
                        } catch (e: Exception) {
                            // isMostTransfer keeps its previous value here. The later callback
                            // sends "0" if the input failed to parse, or the parsed input if
                            // totalMoney failed.
                            ToastUtils.show("输入金额有误")
                            isTransfer.value = false
                        }
                        onClickListener.invoke(ItemData2(4, itemData = tempMoney.toString()))
                    }, modifier = Modifier.weight(1f).focusRequester(focusRequester), textStyle = TextStyle(
                        color = SCThemeHolder.colors.text.primary, fontSize = 35.sp, textAlign = TextAlign.Start
                    ), keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number, imeAction = ImeAction.Done
                    ), keyboardActions = KeyboardActions(onDone = {
                        focusRequester.freeFocus()
                        keyboardController?.hide()
                    }), singleLine = true, maxLines = 1, cursorBrush = SolidColor(SCThemeHolder.colors.text.accent)
                )
            }
        }
        Spacer(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(SCThemeHolder.colors.background.divider)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .background(SCThemeHolder.colors.background.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows either the over-limit warning or the maximum that can be transferred.
            Text(
                text = if (isMostTransfer) "输入贝数超过可用余额" else "最多可转${totalMoney}贝",
                color = if (isMostTransfer) SCThemeHolder.colors.text.accent else SCThemeHolder.colors.text.hint,
                fontSize = 12.sp
            )
            // While over the limit the text is empty, but the click handler stays attached.
            Text(
                text = if (isMostTransfer) "" else "全部转入",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .noRippleClickable {
                        isShowInputTv = false
                        // Copies totalMoney into the field as-is, without parsing it, and puts the
                        // cursor at the end.
                        textFieldValue = TextFieldValue(totalMoney, TextRange(totalMoney.length))
                        // Allows transfer for any text other than exactly "0". isMostTransfer is
                        // not reset here, so a stale warning stays until the next edit.
                        isTransfer.value = textFieldValue.text != "0"
                        // Reports the full amount with code 3, unlike the code 4 sent from typed
                        // edits.
                        onClickListener.invoke(ItemData2(3, itemData = textFieldValue.text))
                    },
                color = SCThemeHolder.colors.text.accent,
                fontSize = 12.sp
            )
        }
    }
}
