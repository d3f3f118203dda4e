package com.beltezo.cloud.ui.invite.bookkeeper.audit

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.compose.widget.ComboItem
import com.beltezo.cloud.compose.widget.CompleteSuccessContent
import com.beltezo.cloud.compose.widget.PayFailContent
import com.beltezo.cloud.compose.widget.PaySuccessContent
import com.beltezo.cloud.compose.widget.RoleMemberContentUI
import com.beltezo.cloud.compose.widget.RoleSelectContent
import com.beltezo.cloud.ui.invite.bookkeeper.model.BaseRoleMemberVM
import com.beltezo.cloud.ui.invite.bookkeeper.model.RoleMemberResult
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.ixterio.library.advance.button.PrimaryButton
import com.ixterio.library.advance.confirm.ActionButtonCardUI
import unnamed.AppTheme
import unnamed.ClickEvent
import unnamed.MemberAuditItem
import unnamed.toolbarHeight

@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun MemberAuditUI(vm: CloudMemberAuditVM, onClick: (ClickEvent) -> Unit) {
    // With half-expanded skipped, the sheet is either hidden or fully expanded.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = AppTheme.colors.background.primary,
                elevation = 0.dp,
                contentPadding = PaddingValues(top = LocalContext.current.toolbarHeight)
            ) {
                // Event codes used on this screen: 1 back, 4 primary action, 5 combo/secondary, 6
                // left button, 7 role confirm. The list button and the card's primary button both
                // send 4. The combo tip and the secondary button both send 5.
                IconButton(onClick = { onClick(ClickEvent(1)) }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
        backgroundColor = AppTheme.colors.background.primary
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxSize()) {
            MainContent(vm, onClick)
            BottomStyle(vm, onClick)
        }
    }

    // Composed after the Scaffold rather than inside its content, so the sheet is not laid out
    // within the column.
    BottomSheetContent(sheetState, vm, onClick)
}

@Composable
private fun ColumnScope.MainContent(vm: CloudMemberAuditVM, onClick: (ClickEvent) -> Unit) {
    val state by vm.mainState.collectAsState()
    // Seeded from state.remark only on first composition, because remember has no key. Later
    // upstream changes to state.remark do not reach the field. Each edit updates both this local
    // copy and the view model.
    var remark by remember {
        mutableStateOf(state.remark)
    }

    // weight(1f) lets the list take the height left over after BottomStyle, which keeps the action
    // card pinned below it.
    LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
        item {
            StyledText(state.title)
        }
        item {
            Spacer(modifier = Modifier.height(8.dp))
        }
        item {
            BasicTextField(
                value = remark,
                onValueChange = { text ->
                    remark = text
                    vm.updateRemark(text)
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        // The combo tip and its spacer appear only while showCombo is true.
        if (state.showCombo) {
            item {
                Spacer(modifier = Modifier.height(8.dp))
            }
            item {
                StyledText(
                    state.comboTip,
                    modifier = Modifier.clickable { onClick(ClickEvent(5)) }
                )
            }
        }
        item {
            Spacer(modifier = Modifier.height(8.dp))
        }
        // Entries that are not NonRole still take a slot but draw nothing.
        items(state.list) { item ->
            if (item is MemberAuditItem.NonRole) {
                NonRoleContent(item)
            }
        }
        item {
            PrimaryButton(state.buttonText, onClick = { onClick(ClickEvent(4)) })
        }
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
private fun BottomStyle(vm: BaseRoleMemberVM, onClick: (ClickEvent) -> Unit) {
    val dialogState by vm.dialogState.collectAsState()
    // This is null when the premium feature is off. The separator follows that, while showTips
    // follows isComboActive on its own. The empty string below is used because tips cannot be
    // null.
    val buildAuditTipContent: AnnotatedString? =
        buildAuditTipContent(dialogState.premiumFeature(), dialogState.remainUserNumInCombo)

    ActionButtonCardUI(
        tips = buildAuditTipContent ?: buildAnnotatedString { },
        showTips = dialogState.isComboActive,
        showTipsSeparator = buildAuditTipContent != null,
        primaryButtonText = dialogState.primaryButtonText,
        secondaryButtonText = dialogState.secondaryButtonText,
        tipsTextStyle = TextStyle(color = AppTheme.colors.text.minor100),
        onLeftButtonClicked = { onClick(ClickEvent(6)) },
        onPrimaryButtonClicked = { onClick(ClickEvent(4)) },
        onSecondaryButtonClicked = { onClick(ClickEvent(5)) },
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BottomSheetContent(
    sheetState: ModalBottomSheetState, vm: CloudMemberAuditVM, onClick: (ClickEvent) -> Unit
) {
    val bottomSheetState by vm.bottomSheetState.collectAsState()

    // Keyed on the flag alone, so the effect reruns only when it flips. The isVisible checks skip
    // show/hide calls that would not change anything. If the flag flips mid-animation, the running
    // effect is cancelled and the new one starts.
    LaunchedEffect(bottomSheetState.isShowBottomSheet) {
        if (bottomSheetState.isShowBottomSheet && !sheetState.isVisible) {
            sheetState.show()
        } else if (!bottomSheetState.isShowBottomSheet && sheetState.isVisible) {
            sheetState.hide()
        }
    }
    // For COMBO the header uses comboContent.desc as the title and comboContent.title as the
    // subtitle. For ROLE there is no subtitle. Result routers get no header text.
    val title = when (bottomSheetState.router) {
        RolePayBottomSheetRouter.ROLE -> bottomSheetState.roleContent.title
        RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.desc
        else -> null
    }

    val subTitle = when (bottomSheetState.router) {
        RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.title
        else -> null
    }

    SuiBottomSheetDialog(
        sheetState = sheetState,
        onDismiss = {
            vm.hideBottomSheet(
                when (bottomSheetState.router) {
                    RolePayBottomSheetRouter.COMBO -> "成员审核页_套餐优惠说明浮层_关闭"

                    RolePayBottomSheetRouter.ROLE -> "成员审核页_选择角色浮层_关闭"

                    RolePayBottomSheetRouter.COMPLETE_SUCCESS, RolePayBottomSheetRouter.SUCCESS -> "成员审核页_成员加入_加入成功浮层_关闭"
                    RolePayBottomSheetRouter.FAIL -> "成员审核页_成员加入_余额不足浮层_关闭"
                }
            )
        },
        title = title,
        subTitle = subTitle,
        headerContent = null
    ) {
        when (bottomSheetState.router) {
            RolePayBottomSheetRouter.ROLE -> {
                RoleSelectContent(
                    bottomSheetState.roleContent.roles,
                    bottomSheetState.roleContent.isLoading,
                    bottomSheetState.selectedRoleId,
                    { vm.onRoleSelect(it) },
                    onClick
                )
                PrimaryButton(
                    bottomSheetState.roleContent.desc,
                    onClick = {
                        onClick(ClickEvent(7))
                    }
                )
            }

            RolePayBottomSheetRouter.COMBO -> {
                ComboItem(comboInfoItems = bottomSheetState.comboContent.roles)
            }

            else -> {
                when (val content = bottomSheetState.resultContent) {
                    is RoleMemberResult.Success -> PaySuccessContent(content, onClick)
                    is RoleMemberResult.Fail -> PayFailContent(content, onClick)
                    is RoleMemberResult.CompleteSuccess -> CompleteSuccessContent(content, onClick)
                    RoleMemberResult.NotingContent -> {}
                }
            }
        }
    }
}

@Composable
private fun NonRoleContent(item: MemberAuditItem.NonRole) {
    Column(modifier = Modifier.fillMaxWidth()) {
        RoleMemberContentUI(item.roles, item.desc, item.title) {
            Spacer(modifier = Modifier.height(8.dp))
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp),
            contentAlignment = Alignment.Center
        ) {
            StyledText(
                "未申请角色权限",
                style = TextStyle(color = AppTheme.colors.content.tertiary)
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
private fun buildAuditTipContent(
    isActive: Boolean, remainUserNumInCombo: Int,
): AnnotatedString? = if (isActive) {
    // With remainUserNumInCombo = 3 this reads "套餐生效中，还可以供3人使用付费角色". Only the "3人" part is in
    // minor80, and the rest is in minor100.
    buildAnnotatedString {

        withStyle(style = SpanStyle(color = AppTheme.colors.text.minor100)) {
            append("套餐生效中，还可以供")
        }

        withStyle(style = SpanStyle(color = AppTheme.colors.text.minor80)) {
            append("${remainUserNumInCombo}人")
        }

        withStyle(style = SpanStyle(color = AppTheme.colors.text.minor100)) {
            append("使用付费角色")
        }
    }

} else {
    null
}
