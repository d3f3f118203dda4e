/*
 * Wraps the bill detail card so that some clicks are stopped when the view model reports an empty
 * book list. Clicks with event type 7, 14 or 15 are affected. Instead of being passed on, such a
 * click writes a message into the shared text state and opens the modal bottom sheet. Every other
 * click, and these types when books exist, goes straight to onItemClick.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaBillDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.BananaBillClickEvent
import unnamed.BillAmountCardUiState
import unnamed.BindingState2

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun LazyItemScope.DetailsCardItemContent(
    viewModel: BananaBillDetailViewModel,
    isPersonalBananaBill: Boolean,
    scope: CoroutineScope,
    onItemClick: (BananaBillClickEvent) -> Unit,
    text: MutableState<String>,
    state: ModalBottomSheetState,
    cardUiStateDelegate: State<BillAmountCardUiState>,
    bindingStateDelegate: State<BindingState2>,
) {
    // Reading through the State delegates makes this item recompose whenever the card or binding
    // state changes.
    val cardUiState by cardUiStateDelegate
    val bindingState by bindingStateDelegate
    bananaBillDetailCard(
        onItemClick = {
            // 点击逻辑判断有没有绑定的账本
            val clickAct =
                (it.type == 14 || it.type == 15)

            if ((it.type == 7 || clickAct) && viewModel.isBookListEmpty()) {
                // Types 14 and 15 get the no-bindable-book message and type 7 gets the
                // no-transferable-book message. The text is set before show() is launched.
                text.value =
                    if (clickAct) "暂无可绑定的账本" else {
                        "暂无可转入的账本"
                    }
                // show() is a suspend function, so it is launched in the given scope rather than
                // called from the click callback.
                scope.launch { state.show() }
            } else {
                onItemClick(it)
            }
        },
        viewModel,
        cardUiState,
        bindingState,
        isPersonalBananaBill
    )
}
