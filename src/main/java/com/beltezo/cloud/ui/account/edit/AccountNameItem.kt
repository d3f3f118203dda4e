/*
 * Renders an account-name editor: a title, a single-line text field capped at 16 characters, and a
 * counter of the characters left. Accepted edits go up through onAccountNameChange. An over-long
 * edit is dropped, a toast is shown, and the field blinks by animating an integer that drives its
 * alpha. A lifecycle observer, registered while the composable is in composition, moves focus back
 * to the field on each resume after the first.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.alpha
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltezo.trans.R as TransR
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import kotlinx.coroutines.awaitCancellation
import unnamed.SCThemeHolder
import unnamed.ToastUtils

/**
 * Account name input with a remaining-character counter. Input longer than 16
 * characters is rejected, the field flashes and a toast is shown.
 */
@Composable
fun AccountNameItem(
    accountName: TextFieldValue,
    onAccountNameChange: (TextFieldValue) -> Unit = {}
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it is shared
    // with other composables under that owner; a click on the field selects this item by its
    // title.
    val vm: AccountEditVM = viewModel()
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = Modifier.padding(start = 24.dp, top = 20.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val title = stringResource(TransR.string.loan_migrate_in_main_item_res_id_0)
        body(title, style = TextStyle(color = SCThemeHolder.colors.txt.primary))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Adding 4 to flashValue animates flashAnim linearly from 1 to 5 over 600 ms, passing
            // through 2, 3 and 4. The alpha is then 1, 0, 1, 0, 1, so the field blinks twice and
            // ends visible.
            var flashValue by remember { mutableStateOf(1) }
            val flashAnim by animateIntAsState(
                flashValue, animationSpec = tween(600, easing = LinearEasing)
            )
            val placeholder = stringResource(TransR.string.account_edit_res_id_7)
            AccountEditTextFieldItem(
                text = accountName,
                modifier = Modifier
                    .weight(1f)
                    .height(28.dp)
                    // odd animation values show the field, even ones hide it
                    .alpha((flashAnim % 2).toFloat())
                    .focusRequester(focusRequester),
                false,
                20.sp,
                FontWeight.Medium,
                placeholder = placeholder,
                onClick = {
                    vm.selectItem(title)
                }
            ) {
                // The length is checked on the proposed value, so a rejected edit never reaches
                // the caller and accountName keeps its previous text.
                if (it.text.length <= 16) {
                    onAccountNameChange(it)
                } else {
                    // only start a new flash once the previous one has finished
                    val flash = flashAnim % 4 == 1
                    if (flash) {
                        flashValue += 4
                    }
                    ToastUtils.show("名称最多输入16个字哦～")
                }
            }
            caption1(
                text = "${16 - accountName.text.length}",
                style = TextStyle(color = SCThemeHolder.colors.txt.tertiary)
            )
        }
    }

    val lifoCycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifoCycleOwner.lifecycle
    // Keyed on Unit, so the effect runs once per entry into composition. awaitCancellation keeps
    // it alive until the composable leaves, and the finally block then unregisters the observer.
    LaunchedEffect(key1 = Unit) {
        // addObserver replays events up to the lifecycle's current state. If the screen is already
        // resumed, the first onResume arrives at once and is skipped, so focus is only requested
        // when the screen is returned to.
        var skip = true
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (skip) {
                    skip = false
                    return
                }
                //输入框自动获取焦点
                focusRequester.requestFocus()
            }

        }
        lifecycle.addObserver(observer)
        try {
            awaitCancellation()
        } finally {
            lifecycle.removeObserver(observer)
        }
    }
}
