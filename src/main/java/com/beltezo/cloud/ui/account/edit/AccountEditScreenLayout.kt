/*
 * Builds the account create/edit screen as a composable: a full-height column with a toolbar, a
 * scrolling body and, while the keyboard is closed, a bottom save bar. State comes from an
 * AccountEditVM obtained via viewModel(). Its progress message drives a loading dialog, and its
 * page mode picks which tracking call fires. Both save paths log through the optional listener
 * first and then call onSubmit. All other callbacks pass unchanged to AccountEditContent.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltezo.cloud.data.Account
import com.ixterio.compose.components.SuiCloudLoadingDialog
import com.beltezo.cloud.ui.bookkeeping.shark.Keyboard
import com.beltezo.cloud.ui.bookkeeping.shark.keyboardAsState
import unnamed.SCThemeHolder

/**
 * Reads the current value of a Boolean Compose state without subscribing any extra state.
 */
fun getBooleanState(state: MutableState<Boolean>) = state.value

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads the keyboard state value; called inside composition, so a keyboard change recomposes this
 * screen.
 */
fun getKeyboard(state: State<Keyboard>) = state.value

@Composable
fun AccountEditScreen(
    onFinish: () -> Unit,
    onSubmit: () -> Unit,
    onInstitutionClick: () -> Unit,
    onIconClick: () -> Unit,
    onCurrencyClick: () -> Unit,
    onHiddenClick: () -> Boolean,
    onCountedOutAssetsClick: () -> Boolean,
    onAddSubAccountClick: () -> Unit,
    onSubAccountClick: (account: Account) -> Unit,
    onDeleteClick: () -> Unit,
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so nested
    // composables that call it share this one.
    val viewModel = viewModel<AccountEditVM>()

    val progressMessage = viewModel.progressMessage.value
    // A blank or whitespace-only message hides the dialog, so clearing the message closes it on
    // the next recomposition.
    if (progressMessage.isNotBlank()) {
        SuiCloudLoadingDialog(message = progressMessage)
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(color = SCThemeHolder.colors.background.page),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The list state is created here and also passed into AccountEditContent, so the content
        // can read or drive the scroll position of this list.
        val listState = rememberLazyListState()

        AccountEditToolBar(
            onFinish,
            {
                // Report the toolbar save action before submitting
                if (viewModel.pageMode.isEditMode()) {
                    viewModel.listener?.trackEditSave(false, viewModel.nameFieldValue.value.text)
                } else {
                    viewModel.listener?.trackNewSave(false, viewModel.nameFieldValue.value.text)
                }
                onSubmit()
            },
        )

        // weight(1f) makes the list take the height left after the toolbar and the optional bottom
        // bar.
        LazyColumn(Modifier.weight(1f), listState) {
            item {
                AccountEditContent(
                    listState,
                    onInstitutionClick,
                    onIconClick,
                    onCurrencyClick,
                    onHiddenClick,
                    onCountedOutAssetsClick,
                    onAddSubAccountClick,
                    onSubAccountClick,
                    onDeleteClick
                )
            }
        }

        val currentKeyboardState = keyboardAsState()
        // The bottom submit button is only shown while the keyboard is closed
        if (getKeyboard(currentKeyboardState) == Keyboard.Closed) {
            // The bottom bar logs with the bottom-button tracking calls and a fixed label string,
            // separately from the toolbar save.
            AccountEditBottomBar(onSubmit = {
                if (viewModel.pageMode.isEditMode()) {
                    viewModel.listener?.trackEditBottomButton(
                        false,
                        viewModel.nameFieldValue.value.text,
                        "保存"
                    )
                } else {
                    viewModel.listener?.trackNewBottomButton(
                        false,
                        viewModel.nameFieldValue.value.text,
                        "保存"
                    )
                }

                onSubmit()
            })
        }
    }
}
