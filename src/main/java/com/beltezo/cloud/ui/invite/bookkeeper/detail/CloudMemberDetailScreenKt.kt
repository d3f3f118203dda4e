package com.beltezo.cloud.ui.invite.bookkeeper.detail

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.compose.widget.ComboInfoItemContent
import com.beltezo.cloud.compose.widget.NormalRoleContent
import com.beltezo.cloud.compose.widget.PremiumFeatureContent
import com.beltezo.cloud.compose.widget.RoleAssignCompleteSuccess
import com.beltezo.cloud.compose.widget.RoleAssignFail
import com.beltezo.cloud.compose.widget.RoleAssignSuccess
import com.beltezo.cloud.compose.widget.RoleMemberContentUI
import com.beltezo.cloud.compose.widget.RoleSelectContent
import com.beltezo.cloud.ui.invite.bookkeeper.audit.buildAuditTipContent
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetState
import com.pritaro.ui.controls.BottomSheetDialog
import com.ixterio.compose.components.OutlinedButton
import com.ixterio.library.advance.confirm.confirmButtonWithTipArrow
import unnamed.RoleMemberClick
import unnamed.RoleSectionItem
import unnamed.SCThemeHolder
import unnamed.statusBarHeight

/**
 * The content lambda ignores the Scaffold's inner padding, so lint would otherwise flag it.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun memberDetailUi(
    vm: CloudMemberDetailVM,
    onClick: (RoleMemberClick) -> Unit,
) {
    // With skipHalfExpanded, show() opens the sheet fully instead of stopping at the half-expanded
    // state.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val backgroundColor = SCThemeHolder.getColors().background.primary

    Scaffold(
        topBar = {
            // Top padding keeps the bar below the status bar
            TopAppBar(
                backgroundColor = SCThemeHolder.getColors().background.primary,
                elevation = 0.dp,
                contentPadding = PaddingValues(top = statusBarHeight(LocalContext.current))
            ) {
                IconButton(onClick = {
                    onClick.invoke(RoleMemberClick.CLICK_BACK_PRESSED)
                }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
        backgroundColor = backgroundColor,
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                mainContent(vm, onClick)
            }
        })
    // The sheet is emitted after the Scaffold, next to it rather than inside its content.
    bottomSheetContent(sheetState, vm, onClick)
}


@Composable
private fun ColumnScope.mainContent(vm: CloudMemberDetailVM, onClick: (RoleMemberClick) -> Unit) {

    val mainState by vm.mainState.collectAsState()
    // Seeded once from the first mainState.remark with no key, so later emissions of mainState do
    // not reset it; only the PremiumFeatureContent callback changes it.
    var remark by remember {
        mutableStateOf(mainState.remark)
    }

    // weight(1f) gives the list the height left in the Column, so the list scrolls inside it.
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
        content = {
            item {
                NormalRoleContent(mainState)
            }

            item {
                FirstDividerItem()
            }

            item {
                PremiumFeatureContent(vm, remark) {
                    remark = it
                }
            }

            item {
                SecondDividerItem()
            }

            itemsIndexed(mainState.sections) { _, item ->
                if (item is RoleSectionItem.NonRole) {
                    nonRoleContent(item, onClick)
                }
            }

            item {
                // Trailing spacer so the last section does not end flush with the bottom edge.
                SpacerItem()
            }
        }
    )

}


@Composable
private fun ColumnScope.bottomContent(
    vm: CloudMemberDetailVM,
    onClick: (RoleMemberClick) -> Unit,
) {

    val bottomState by vm.bottomState.collectAsState()

    // The tip depends on whether the combo is active and how many users remain in it.
    val tipContent: AnnotatedString? =
        buildAuditTipContent(
            bottomState.isComboActive(),
            bottomState.getRemainUserNumInCombo()
        )
    // Stands in for a null tip so the widget always gets non-null text; isEnabled below still
    // checks the original null.
    val processedTip: AnnotatedString = tipContent ?: AnnotatedString("")
    val btnText = bottomState.getPrimaryButtonText()
    val showArrow = bottomState.isShowArrow()

    // The button is enabled only when buildAuditTipContent returned a tip; when it is null an
    // empty string is shown and the button is disabled.
    confirmButtonWithTipArrow(
        tipContent = processedTip,
        buttonText = btnText,
        showArrow = showArrow,
        isEnabled = tipContent != null,
        textStyle = TextStyle(color = SCThemeHolder.getColors().text.emphasis),
        onButtonClick = {
            onClick.invoke(RoleMemberClick(6))
        }, onArrowClick = {
            onClick.invoke(RoleMemberClick(7))
        })
}


@Composable
private fun bottomSheetContent(
    sheetState: ModalBottomSheetState,
    vm: CloudMemberDetailVM,
    onClick: (RoleMemberClick) -> Unit,
) {
    val bottomSheetState by vm.bottomSheetState.collectAsState()

    // 只在状态变化时触发
    LaunchedEffect(bottomSheetState.isShowBottomSheet()) {
        if (bottomSheetState.isShowBottomSheet() && !sheetState.isVisible) {
            sheetState.show()
        } else if (!bottomSheetState.isShowBottomSheet() && sheetState.isVisible) {
            sheetState.hide()
        }
    }

    BottomSheetDialog(
        state = sheetState,
        title = when (bottomSheetState.router) {
            RolePayBottomSheetRouter.ROLE -> bottomSheetState.roleContent.roleName
            RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.comboTitle
            RolePayBottomSheetRouter.FAIL -> null
            RolePayBottomSheetRouter.SUCCESS -> null
            RolePayBottomSheetRouter.COMPLETE_SUCCESS -> null
        },
        desc = when (bottomSheetState.router) {
            RolePayBottomSheetRouter.ROLE -> bottomSheetState.roleContent.roleDesc
            RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.comboDesc
            RolePayBottomSheetRouter.FAIL -> null
            RolePayBottomSheetRouter.SUCCESS -> null
            RolePayBottomSheetRouter.COMPLETE_SUCCESS -> null
        },
        titleColor = when (bottomSheetState.router) {
            // Only ROLE uses the emphasis color; the else branch gives COMBO the primary color.
            RolePayBottomSheetRouter.ROLE -> SCThemeHolder.getColors().text.emphasis
            RolePayBottomSheetRouter.FAIL -> SCThemeHolder.getColors().text.primary
            RolePayBottomSheetRouter.SUCCESS -> SCThemeHolder.getColors().text.primary
            RolePayBottomSheetRouter.COMPLETE_SUCCESS -> SCThemeHolder.getColors().text.primary
            else -> {
                SCThemeHolder.getColors().text.primary
            }
        },
        onButtonClick = when (bottomSheetState.router) {
            // Only COMBO gets a button handler, which returns the sheet to the ROLE route; every
            // other route passes null.
            RolePayBottomSheetRouter.COMBO -> {
                {
                    vm.dismissBottomSheet(RolePayBottomSheetRouter.ROLE)
                }
            }

            else -> null
        },
        onMaskClick = {
            vm.hideBottomSheet(
                when (bottomSheetState.router) {
                    // Each route passes its own label to hideBottomSheet; SUCCESS and
                    // COMPLETE_SUCCESS share one label.
                    RolePayBottomSheetRouter.ROLE -> "成员详情页_选择角色浮层_关闭"
                    RolePayBottomSheetRouter.COMBO -> "成员详情页_选择角色浮层_套餐优惠说明浮层_关闭"
                    RolePayBottomSheetRouter.FAIL -> "成员详情页_角色修改_余额不足浮层_关闭"
                    RolePayBottomSheetRouter.SUCCESS -> "成员详情页_角色修改_修改成功浮层_关闭"
                    RolePayBottomSheetRouter.COMPLETE_SUCCESS -> "成员详情页_角色修改_修改成功浮层_关闭"
                }
            )
        },
        content = {
            when (bottomSheetState.router) {
                RolePayBottomSheetRouter.ROLE -> {
                    RoleSelectContent(
                        roles = bottomSheetState.roleContent.roles,
                        title = bottomSheetState.title,
                        isShowEntry = bottomSheetState.roleContent.isShowEntry,
                        onClickItem = {
                            vm.selectRole(it)
                        },
                        onRoleClick = onClick
                    )
                    // The confirm button and tip are part of the ROLE route only, placed under the
                    // role list.
                    bottomContent(vm, onClick)
                }

                RolePayBottomSheetRouter.COMBO -> {
                    ComboInfoItemContent(
                        items = bottomSheetState.comboContent.items
                    )
                }

                else -> {
                    // The FAIL, SUCCESS and COMPLETE_SUCCESS routes all land here, and what is
                    // drawn follows the type of result, not the router; None draws an empty sheet.
                    when (val result = bottomSheetState.result) {
                        is RolePayBottomSheetState.Fail -> {
                            RoleAssignFail(
                                result,
                                onRoleClick = onClick
                            )
                        }

                        is RolePayBottomSheetState.CompleteSuccess -> {
                            RoleAssignCompleteSuccess(
                                result,
                                onRoleClick = onClick
                            )
                        }

                        is RolePayBottomSheetState.Success -> {
                            RoleAssignSuccess(
                                result,
                                onRoleClick = onClick
                            )
                        }

                        RolePayBottomSheetState.None -> {}

                        else -> {}
                    }
                }
            }
        }
    )
}



@Composable
private fun nonRoleContent(item: RoleSectionItem.NonRole, onClick: (RoleMemberClick) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RoleMemberContentUI(
            roleList = item.roles,
            title = item.title,
            desc = item.desc,
            infoItemContent = {
                SubInfoItem()
            }
        )

        OutlinedButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = "选择角色",
            onClick = {
                // 选择角色
                onClick.invoke(RoleMemberClick(3))
            }
        )
    }
}

@Composable
private fun SubInfoItem() {
    Spacer(
        modifier = Modifier.height(16.dp)
    )
}
