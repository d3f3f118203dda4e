/*
 * Renders the member audit screen: a scaffold with a flat top bar, a scrolling list built from the
 * view model's info state, a fixed confirm bar and a modal bottom sheet. Actions leave the screen
 * only as RoleMemberClick codes passed to onClick, while role selection and sheet hiding go
 * straight to the view model. The sheet's visibility is kept in step both ways: the view model's
 * isShowBottomSheet flag opens or closes the Material sheet, and a close by gesture is reported
 * back through hideBottomSheet with a label chosen by router.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.compose.widget.ComboInfoItemContent
import com.beltezo.cloud.compose.widget.MemberPermissionContainer
import com.beltezo.cloud.compose.widget.RoleAssignCompleteSuccess
import com.beltezo.cloud.compose.widget.RoleAssignFail
import com.beltezo.cloud.compose.widget.RoleAssignSuccess
import com.beltezo.cloud.compose.widget.RoleSelectContent
import com.beltezo.cloud.ui.invite.bookkeeper.model.BaseRoleMemberVM
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetState
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.controls.SuiBottomSheetDialogWithDescColors
import com.ixterio.library.advance.confirm.confirmButtonWithDualTip
import com.ixterio.library.advance.button.SingleButton
import unnamed.RoleListItem
import unnamed.RoleMemberClick
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp

/**
 * BottomSheetContent is called outside the Scaffold, after it, so the sheet is not laid out inside
 * the page's column.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun memberAuditUi(vm: CloudMemberAuditVM, onClick: (RoleMemberClick) -> Unit) {
    // The sheet starts hidden, and skipHalfExpanded makes show() open it fully instead of stopping
    // at the half-expanded state.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // The status bar height is applied as top padding by hand; the content lambda ignores the
    // Scaffold's PaddingValues, which is why the lint warning is suppressed.
    Scaffold(
        Modifier.padding(top = LocalContext.current.getStatusBarHeightDp()),
        topBar = {
            TopAppBar(
                backgroundColor = SCThemeHolder.colors.bg().page(),
                elevation = 0.dp,
                contentPadding = PaddingValues(0.dp)
            ) {
                // Click codes used on this screen (the activity's): 0 back, 2 merge member, 3 role
                // sheet, 4 reject, 5 accept, 6 combo tip, 7 role confirm, 8 create role, 9-12 the
                // result sheets' buttons.
                MemberAuditTopBarContent(onClick)
            }
        },
        backgroundColor = SCThemeHolder.colors.bg().page()
    ) {
        // MainContent takes weight(1f) in this column, so the list fills only the height
        // BottomStyle leaves, and the confirm bar stays pinned at the bottom.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxSize()) {
            MainContent(vm, onClick)
            BottomStyle(vm, onClick)
        }
    }

    BottomSheetContent(sheetState, vm, onClick)
}

@Composable
private fun ColumnScope.MainContent(vm: CloudMemberAuditVM, onClick: (RoleMemberClick) -> Unit) {
    // The State object itself, not its value, is handed to the item builders, so each item reads
    // the current value when it composes.
    val state = vm.infoState.collectAsState()
    // Remembered without a key, so it takes remark from the first infoState value only; later
    // emissions do not overwrite what the user has typed.
    val remark = remember {
        mutableStateOf(state.value.remark)
    }

    LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
        // Each helper returns a content lambda that is invoked here with the LazyItemScope
        // receiver.
        item { MainContentHeaderItem(state)(this) }
        item(content = topDividerItem)
        item { RemarkFieldItem(remark, vm)(this) }
        item(content = thinDividerItem)
        item { AuditMemberMergeItem(onClick, state)(this) }
        item(content = sectionDividerItem)
        // One row per role section; MainContentItem gets the whole list and an index rather than
        // the section itself.
        itemsIndexed(state.value.roleSections) { index, _ ->
            MainContentItem(state.value.roleSections, index)
        }
        item { AuditSubmitButtonItem(onClick, state)(this) }
        item(content = spacerItem)
    }
}

@Composable
private fun BottomStyle(vm: BaseRoleMemberVM, onClick: (RoleMemberClick) -> Unit) {
    val dialogState by vm.dialogState.collectAsState()
    // This is null while no combo is active; the tip row and its arrow are then left out. The
    // empty string below is used because tips cannot be null.
    val buildAuditTipContent: AnnotatedString? =
        buildAuditTipContent(dialogState.isComboActive, dialogState.remainUserNumInCombo)

    // Both button labels come from dialogState, so the view model decides the text while this bar
    // only maps taps to click codes.
    confirmButtonWithDualTip(
        text = buildAuditTipContent ?: buildAnnotatedString { },
        isShowArrow = dialogState.isShowArrow,
        isShowTipContent = buildAuditTipContent != null,
        secondaryText = dialogState.secondaryButtonText,
        primaryText = dialogState.primaryButtonText,
        onTipClick = { onClick(RoleMemberClick(6)) },
        onSecondaryClick = { onClick(RoleMemberClick(4)) },
        onPrimaryClick = { onClick(RoleMemberClick(5)) },
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BottomSheetContent(
    sheetState: ModalBottomSheetState, vm: CloudMemberAuditVM, onClick: (RoleMemberClick) -> Unit
) {
    val bottomSheetState by vm.bottomSheetState.collectAsState()

    // Keyed only on the flag, so it runs once per change; the isVisible checks skip show or hide
    // when the sheet is already there. While the flag stays true, a router change swaps the
    // content in place without reopening.
    LaunchedEffect(bottomSheetState.isShowBottomSheet) {
        if (bottomSheetState.isShowBottomSheet && !sheetState.isVisible) {
            sheetState.show()
        } else if (!bottomSheetState.isShowBottomSheet && sheetState.isVisible) {
            sheetState.hide()
        }
    }
    // The when covers every router, so adding one to the enum stops this from compiling until it
    // gets a label; SUCCESS and COMPLETE_SUCCESS share one label.
    val onDismiss = {
        vm.hideBottomSheet(
            when (bottomSheetState.router) {
                RolePayBottomSheetRouter.COMBO -> "成员审核页_套餐优惠说明浮层_关闭"

                RolePayBottomSheetRouter.ROLE -> "成员审核页_选择角色浮层_关闭"

                RolePayBottomSheetRouter.COMPLETE_SUCCESS, RolePayBottomSheetRouter.SUCCESS -> "成员审核页_成员加入_加入成功浮层_关闭"
                RolePayBottomSheetRouter.FAIL -> "成员审核页_成员加入_余额不足浮层_关闭"
            }
        )
    }
    // A tap on the mask (or a swipe) hides the sheet by itself; the view model is told as a
    // dismiss, so the next show is seen as a change.
    LaunchedEffect(sheetState.isVisible) {
        // Runs only when the sheet is gone but the view model still marks it shown. After a hide
        // the view model asked for, the flag is already false, so hideBottomSheet is not called a
        // second time.
        if (!sheetState.isVisible && bottomSheetState.isShowBottomSheet) {
            onDismiss()
        }
    }
    // For COMBO the header is crossed over: comboContent.desc is the title and comboContent.title
    // the subtitle. The result sheets get no header at all.
    val title = when (bottomSheetState.router) {
        RolePayBottomSheetRouter.ROLE -> bottomSheetState.roleContent.title
        RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.desc
        else -> null
    }

    val subTitle = when (bottomSheetState.router) {
        RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.title
        else -> null
    }

    // The header's right-hand button uses the same onDismiss, so closing by button or by gesture
    // sends the same label.
    SuiBottomSheetDialogWithDescColors(
        sheetState = sheetState,
        rightClickEvent = onDismiss,
        title = title,
        desc = subTitle,
    ) {
        when (bottomSheetState.router) {
            RolePayBottomSheetRouter.ROLE -> {
                // A tap on a role goes to vm.selectRole, and the highlighted row follows
                // selectedRoleId from the next state, not local state.
                RoleSelectContent(
                    bottomSheetState.roleContent.roles,
                    bottomSheetState.roleContent.selectable,
                    bottomSheetState.selectedRoleId,
                    { vm.selectRole(it) },
                    onClick
                )
                // roleContent.desc is the sheet's "确认" label.
                SingleButton(bottomSheetState.roleContent.desc) {
                    onClick(RoleMemberClick(7))
                }
            }

            RolePayBottomSheetRouter.COMBO -> {
                ComboInfoItemContent(itemData = bottomSheetState.comboContent.combos)
            }

            else -> {
                // SUCCESS, COMPLETE_SUCCESS and FAIL all land here, and the shown body follows the
                // type of resultContent, not the router; with Idle the sheet opens empty.
                when (val content = bottomSheetState.resultContent) {
                    is RolePayBottomSheetState.Success -> RoleAssignSuccess(content, onClick)
                    is RolePayBottomSheetState.Fail -> RoleAssignFail(content, onClick)
                    is RolePayBottomSheetState.CompleteSuccess -> RoleAssignCompleteSuccess(content, onClick)
                    RolePayBottomSheetState.Idle -> {}
                }
            }
        }
    }
}

/**
 * A role section with no role yet: the section header, then "未申请角色权限".
 */
@Composable
internal fun nonRoleContentEntry(item: RoleListItem.RoleSection) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The per-role slot ignores both arguments and adds only an 8 dp gap after each role.
        MemberPermissionContainer(item.roles, item.title, item.desc) { _, _ ->
            Spacer(modifier = Modifier.height(8.dp))
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp),
            contentAlignment = Alignment.Center
        ) {
            // Shown in the tertiary content colour inside a 36 dp high, centred box, below
            // whatever roles the section holds.
            StyledText(
                "未申请角色权限",
                textStyle = TextStyle(color = SCThemeHolder.colors.content.tertiary)
            )
        }

        Spacer(
            modifier = Modifier.height(4.dp)
        )
    }
}

/**
 * 构建审核提示内容
 * @param isActive 是否启用
 * @param remainUserNumInCombo 套餐内剩余可用人数
 * @return 构建好的AnnotatedString，未启用时为 null
 */
@Composable
internal fun buildAuditTipContent(
    isActive: Boolean, remainUserNumInCombo: Int,
): AnnotatedString? = if (isActive) {
    // With remainUserNumInCombo = 3 this reads "套餐生效中，还可以供3人使用付费角色". Only the "3人" part is in
    // the primary text colour, and the rest is in the secondary one.
    buildAnnotatedString {

        withStyle(style = SpanStyle(color = SCThemeHolder.colors.text.secondary)) {
            append("套餐生效中，还可以供")
        }

        withStyle(style = SpanStyle(color = SCThemeHolder.colors.text.primary)) {
            // The count is printed as given, so 0 reads "0人"; no range check is made.
            append("${remainUserNumInCombo}人")
        }

        withStyle(style = SpanStyle(color = SCThemeHolder.colors.text.secondary)) {
            append("使用付费角色")
        }
    }

} else {
    // When inactive the count is ignored, and BottomStyle hides the tip row because of this null.
    null
}
