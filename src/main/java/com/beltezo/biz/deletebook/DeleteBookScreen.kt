/*
 * Shows a bottom sheet for deleting a book, whose body and title follow the verify state collected
 * from the view model's uiState. The sheet opens expanded and skips the half-expanded step.
 * Swiping it hidden or dismissing it sends EventData(0) to the caller. Each state picks one child
 * composable, and every child event is passed on unchanged through onEvent. The title is
 * remembered state that the branches overwrite while composing.
 */
package com.beltezo.biz.deletebook

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import com.pritaro.ui.controls.SuiBottomSheetDialog

import unnamed.EventData
import unnamed.SCThemeHolder

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DeleteBookScreen(vm: DeleteBookVm, onEvent: (EventData) -> Unit = {}) {
    val coroutineScope = rememberCoroutineScope()
    // confirmValueChange always returns true, so no sheet move is refused; only a move to Hidden
    // also emits EventData(0).
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded,
        confirmValueChange = {
            when (it) {
                ModalBottomSheetValue.Hidden -> {
                    onEvent(EventData(0))
                }

                else -> {}
            }
            return@rememberModalBottomSheetState true
        },
        skipHalfExpanded = true,
    )

    // 控制dialog弹窗状态
    val deleteDialogStatus by vm.uiState.collectAsState()
    // 弹窗标题
    var title by remember { mutableStateOf("删除账本") }

    // The state is copied to a local val so that each is-branch below can smart-cast it and read
    // that subtype's fields.
    val status = deleteDialogStatus.status

    SuiBottomSheetDialog(
        sheetState = sheetState,
        mask = SCThemeHolder.getColors().dialog().mask(),
        onDismiss = {
            onEvent(EventData(0))
        },
        title = title
    ) {

        // This value is shared by the three delete branches; with isSyncBook true, "删除" + syncBook
        // gives the title 删除同步账本.
        val syncBook = "同步账本"

        when (status) {
            is DeleteBookVerifyState.IdleState -> {
                // IdleState does not touch the title, so the first state shown keeps the initial
                // 删除账本.
                loading()
            }

            is DeleteBookVerifyState.VerifyPhoneData -> {

                val bookDesc = if (status.isSyncBook) syncBook else "神象云账本"
                title = "删除$bookDesc"
                DeleteBookVerifyByPhone(
                    status.bookName,
                    status.phoneNum,
                    status.errorMsg,
                    onEvent = { onEvent(it) })
            }

            is DeleteBookVerifyState.VerifyPwData -> {

                val bookDesc = if (status.isSyncBook) syncBook else "神象云账本"
                title = "删除$bookDesc"
                verifyByPassWork(
                    status.bookName,
                    status.account,
                    status.errorMsg,
                    onClickEvent = { onEvent(it) })
            }

            is DeleteBookVerifyState.DeleteBookInfo -> {

                val bookDesc = if (status.isSyncBook) syncBook else "神象云账本"
                title = "删除$bookDesc"
                DeleteCloudBookInfoStatus(
                    status,
                    onEvent = { onEvent(it) })
            }

            is DeleteBookVerifyState.BindPhoneState -> {
                // The title set here persists, because later branches that don't assign one keep
                // it.
                title = "绑定手机"
                bindPhoneOrSetPwd(
                    true,
                    status.errorMsg1,
                    errorMsg2 = status.errorMsg2,
                    areaCode = status.areaCode,
                    isShowTime = status.isShowTime
                ) {
                    onEvent(it)
                }

            }

            is DeleteBookVerifyState.DeleteSuiBookInfo -> {
                // No title is set here, so the sheet keeps the title from the previous state, or
                // the initial one.
                DeleteBookDefaultInfo(
                    status.bookName,
                    onEvent = { onEvent(it) }
                )
            }

            is DeleteBookVerifyState.BindPwdState -> {
                title = "设置密码"
                // This calls the same composable as the phone-binding branch, with false where
                // that branch passes true, and with positional arguments.
                bindPhoneOrSetPwd(
                    false, "",
                    status.userName,
                    null,
                    status.errorMsg
                ) {
                    onEvent(it)
                }

            }

            else -> {}
        }

    }
}
