/*
 * Renders a member detail screen in Compose from three StateFlows of CloudMemberDetailVM.
 * infoState feeds the scrolling list, bottomSheetState picks the modal sheet's page, and
 * dialogState feeds the confirm button on the role page. Most user actions leave the screen as
 * RoleMemberClick codes through one onClick callback. Remark edits, role picks and sheet closes
 * call the view model directly. The sheet is opened and closed by the view model's
 * isShowBottomSheet flag, and a hide the sheet makes by itself is reported back, so the flag and
 * the sheet stay in agreement.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.compose.widget.ComboInfoItemContent
import com.beltezo.cloud.compose.widget.NormalRoleContent
import com.beltezo.cloud.compose.widget.PremiumFeatureContent
import com.beltezo.cloud.compose.widget.RoleAssignCompleteSuccess
import com.beltezo.cloud.compose.widget.RoleAssignFail
import com.beltezo.cloud.compose.widget.RoleAssignSuccess
import com.beltezo.cloud.compose.widget.MemberPermissionContainer
import com.beltezo.cloud.compose.widget.RoleSelectContent
import com.beltezo.cloud.ui.invite.bookkeeper.audit.buildAuditTipContent
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetRouter
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetState
import com.pritaro.ui.controls.SuiBottomSheetDialogWithDescColors
import com.pritaro.ui.controls.title1
import com.ixterio.compose.components.TextOutlinedButton
import com.ixterio.compose.components.defaultTextField
import com.ixterio.compose.components.textFieldCommonStyle
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.confirm.confirmButtonWithTipArrow
import com.beltezo.cloud.R
import unnamed.FeatureUiState
import unnamed.RoleMemberClick
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp

/**
 * Root of the screen: a Scaffold with a flat top bar and the member list as its body, followed by
 * the modal sheet. The sheet state starts Hidden and skips the half-expanded stop, so a show opens
 * it fully. The Scaffold's padding parameter is not used, which the lint suppression covers.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun memberDetailUi(
    vm: CloudMemberDetailVM,
    onClick: (RoleMemberClick) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // One page color from the theme is given to both the top bar and the Scaffold, and elevation 0
    // drops the bar's shadow, so the bar merges with the body.
    val backgroundColor = SCThemeHolder.getColors().bg().page()

    Scaffold(
        // Top padding keeps the bar below the status bar
        Modifier.padding(top = LocalContext.current.getStatusBarHeightDp()),
        topBar = {
            TopAppBar(
                backgroundColor = backgroundColor,
                elevation = 0.dp,
                contentPadding = PaddingValues(0.dp)
            ) {
                MemberDetailTopBarActions(onClick)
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
    // Emitted after the Scaffold, so within the same parent it is drawn above it.
    bottomSheetContent(sheetState, vm, onClick)
}


@Composable
private fun ColumnScope.mainContent(vm: CloudMemberDetailVM, onClick: (RoleMemberClick) -> Unit) {

    // The State holder is kept alongside the delegated value because each section row is given the
    // holder itself through MainContentItemsIndexed.
    val mainStateHolder = vm.infoState.collectAsState()
    val mainState by mainStateHolder
    // Seeded once from the first mainState.remark with no key, so later emissions of mainState do
    // not reset it; only the remark field's callback changes it.
    var remark by remember {
        mutableStateOf(mainState.remark)
    }

    // weight(1f) gives the list the height left in the Column, so it scrolls within the screen
    // instead of measuring without bounds.
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
        content = {
            item {
                // Avatar and name are read from the latest infoState on each recomposition, unlike
                // the remark.
                MemberHeaderItem(mainState.avatarUrl, mainState.name)
            }

            item(content = firstDividerItem)

            item {
                RemarkFieldItem(remark) {
                    // Stores the edited remark and passes it on to the view model.
                    remark = it
                    vm.memberNickname = it
                }
            }

            item(content = secondDividerItem)

            itemsIndexed(mainState.sections) { index, _ ->
                MainContentItemsIndexed(mainState.sections, onClick, mainStateHolder)(this, index)
            }

            item(content = spacerItem)
        }
    )

}


@Composable
private fun ColumnScope.bottomContent(
    vm: CloudMemberDetailVM,
    onClick: (RoleMemberClick) -> Unit,
) {

    // dialogState drives only the confirm area: the tip, the button text and whether the tip shows
    // an arrow.
    val bottomState by vm.dialogState.collectAsState()

    // Gets the combo's active flag and the number of users left in it. A null result means there
    // is no tip row.
    val tipContent: AnnotatedString? =
        buildAuditTipContent(
            bottomState.isComboActive,
            bottomState.remainUserNumInCombo
        )
    // Stands in for a null tip so the widget always gets non-null text; isShowTipContent below
    // still checks the original null.
    val processedTip: AnnotatedString = tipContent ?: AnnotatedString("")
    val btnText = bottomState.primaryButtonText
    val showArrow = bottomState.isShowArrow

    // The tip row is shown only when buildAuditTipContent returned a tip. The button sends 7
    // (assign the role) and the tip's arrow 6 (the combo sheet), the codes the activity handles.
    confirmButtonWithTipArrow(
        text = processedTip,
        btnText = btnText,
        isShowArrow = showArrow,
        isShowTipContent = tipContent != null,
        style = TextStyle(color = SCThemeHolder.getColors().text.primary),
        onClick = {
            onClick.invoke(RoleMemberClick(7))
        }, onTipClick = {
            onClick.invoke(RoleMemberClick(6))
        })
}


/**
 * Keeps the modal sheet in step with bottomSheetState and builds its page from the router. Only
 * ROLE and COMBO give a title and desc. Only COMBO gets a left action. Every page closes through
 * onMaskClick.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun bottomSheetContent(
    sheetState: ModalBottomSheetState,
    vm: CloudMemberDetailVM,
    onClick: (RoleMemberClick) -> Unit,
) {
    // The router chooses the page, and isShowBottomSheet whether the sheet should be open.
    val bottomSheetState by vm.bottomSheetState.collectAsState()

    // 只在状态变化时触发
    LaunchedEffect(bottomSheetState.isShowBottomSheet) {
        // Each branch checks the sheet's actual visibility, so show or hide is started only when
        // needed. For example, a true flag while the sheet is already visible does nothing.
        if (bottomSheetState.isShowBottomSheet && !sheetState.isVisible) {
            sheetState.show()
        } else if (!bottomSheetState.isShowBottomSheet && sheetState.isVisible) {
            sheetState.hide()
        }
    }

    // The close path shared by the right button and the sheet's own hide. It calls hideBottomSheet
    // with a label chosen by the current router.
    val onMaskClick = {
        vm.hideBottomSheet(
            when (bottomSheetState.router) {
                RolePayBottomSheetRouter.ROLE -> "成员详情页_选择角色浮层_关闭"
                RolePayBottomSheetRouter.COMBO -> "成员详情页_选择角色浮层_套餐优惠说明浮层_关闭"
                RolePayBottomSheetRouter.FAIL -> "成员详情页_角色修改_余额不足浮层_关闭"
                RolePayBottomSheetRouter.SUCCESS -> "成员详情页_角色修改_修改成功浮层_关闭"
                // COMPLETE_SUCCESS passes the same label as SUCCESS.
                RolePayBottomSheetRouter.COMPLETE_SUCCESS -> "成员详情页_角色修改_修改成功浮层_关闭"
            }
        )
    }
    // A tap on the mask (or a swipe) hides the sheet by itself; the view model is told as the
    // mask click did, so the next show is seen as a change.
    LaunchedEffect(sheetState.isVisible) {
        // Checking the flag keeps a hide that the flag itself started (flag already false) from
        // calling hideBottomSheet a second time.
        if (!sheetState.isVisible && bottomSheetState.isShowBottomSheet) {
            onMaskClick()
        }
    }

    // The three result routes pass null for both title and desc.
    SuiBottomSheetDialogWithDescColors(
        sheetState = sheetState,
        title = when (bottomSheetState.router) {
            RolePayBottomSheetRouter.ROLE -> bottomSheetState.roleContent.title
            RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.title
            RolePayBottomSheetRouter.FAIL -> null
            RolePayBottomSheetRouter.SUCCESS -> null
            RolePayBottomSheetRouter.COMPLETE_SUCCESS -> null
        },
        desc = when (bottomSheetState.router) {
            RolePayBottomSheetRouter.ROLE -> bottomSheetState.roleContent.desc
            RolePayBottomSheetRouter.COMBO -> bottomSheetState.comboContent.desc
            RolePayBottomSheetRouter.FAIL -> null
            RolePayBottomSheetRouter.SUCCESS -> null
            RolePayBottomSheetRouter.COMPLETE_SUCCESS -> null
        },
        leftClickEvent = when (bottomSheetState.router) {
            // Only the COMBO page gets a left action, which calls dismissBottomSheet with ROLE.
            // Every other router passes no left action.
            RolePayBottomSheetRouter.COMBO -> {
                {
                    vm.dismissBottomSheet(RolePayBottomSheetRouter.ROLE)
                }
            }

            else -> null
        },
        rightClickEvent = onMaskClick,
        dialogContent = {
            when (bottomSheetState.router) {
                RolePayBottomSheetRouter.ROLE -> {
                    // A tap on a role goes to selectRole. The list marks selectedRoleId, and
                    // canAddRole follows roleContent.selectable.
                    RoleSelectContent(
                        roles = bottomSheetState.roleContent.roles,
                        canAddRole = bottomSheetState.roleContent.selectable,
                        selectedRoleId = bottomSheetState.selectedRoleId,
                        onSelectClick = {
                            vm.selectRole(it)
                        },
                        onClick = onClick
                    )
                    // The confirm button and its tip sit under the role list, so they appear only
                    // on the ROLE page.
                    bottomContent(vm, onClick)
                }

                RolePayBottomSheetRouter.COMBO -> {
                    // The COMBO page shows only the combo items. Its title and desc come from
                    // comboContent above.
                    ComboInfoItemContent(
                        itemData = bottomSheetState.comboContent.combos
                    )
                }

                else -> {
                    // For FAIL, SUCCESS and COMPLETE_SUCCESS the body is chosen by the type of
                    // resultContent, not by the router. Idle or any other value leaves the body
                    // empty.
                    when (val result = bottomSheetState.resultContent) {
                        is RolePayBottomSheetState.Fail -> {
                            RoleAssignFail(
                                result,
                                onClick = onClick
                            )
                        }

                        is RolePayBottomSheetState.CompleteSuccess -> {
                            RoleAssignCompleteSuccess(
                                result,
                                onClick = onClick
                            )
                        }

                        is RolePayBottomSheetState.Success -> {
                            RoleAssignSuccess(
                                result,
                                onClick = onClick
                            )
                        }

                        RolePayBottomSheetState.Idle -> {}

                        else -> {}
                    }
                }
            }
        }
    )
}



/**
 * Card for a member with no role: a permission list, then an outlined button that sends code 3.
 */
@Composable
internal fun NonRoleContent(item: FeatureUiState.Role, onClick: (RoleMemberClick) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // itemContent ignores both arguments, so each entry of item.roles renders only as
        // SubInfoItem's gap.
        MemberPermissionContainer(
            items = item.roles,
            title = item.title,
            desc = item.desc,
            itemContent = { _, _ ->
                SubInfoItem()
            }
        )

        TextOutlinedButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = "选择角色",
            onClick = {
                // 选择角色
                onClick.invoke(RoleMemberClick(3))
            }
        )
    }
}

/**
 * A fixed 16dp gap used as the content of each permission entry.
 */
@Composable
private fun SubInfoItem() {
    Spacer(
        modifier = Modifier.height(16.dp)
    )
}

/**
 * The member's 48dp avatar and name in a 90dp row, as the audit page's header.
 */
@Composable
private fun MemberHeaderItem(avatarUrl: String, name: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loads avatarUrl through ImageLoader and falls back to the no-login avatar drawable on
        // error. It is clipped to a 48dp circle. A null contentDescription leaves the image out of
        // accessibility services.
        Image(
            painter = ImageLoader.loadImagePaint(avatarUrl, error = R.drawable.icon_avatar_no_login),
            contentDescription = null,
            modifier = Modifier.size(48.dp).clip(CircleShape)
        )
        // The name starts 10dp after the avatar and keeps 16dp clear at the end.
        title1(
            name,
            modifier = Modifier.padding(start = 10.dp, end = 16.dp),
            style = TextStyle(color = SCThemeHolder.colors.text().title())
        )
    }
}

/**
 * The remark row: label on the left, the remark right-aligned; each edit goes to onValueChange.
 */
@Composable
private fun RemarkFieldItem(remark: String, onValueChange: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed label. The field after it takes the rest of the row through weight(1f) and
        // right-aligns its text.
        Text(
            text = "备注",
            style = TextStyle(color = SCThemeHolder.colors.text.primary, fontSize = 14.sp)
        )
        // The field's text comes only from remark, so an edit shows once the caller passes the new
        // value back, as mainContent does.
        textFieldCommonStyle(
            modifier = Modifier.weight(1f).padding(start = 16.dp),
            textFieldStyle = defaultTextField(
                text = remark,
                onValueChange = onValueChange,
                textStyle = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Right
                )
            )
        )
    }
}
