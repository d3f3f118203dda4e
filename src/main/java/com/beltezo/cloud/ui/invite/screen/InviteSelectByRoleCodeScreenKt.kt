/*
 * Shows the role codes of one invite as a list, lets the user tick up to nine of them and hands
 * the ticked entries to the view model. The local selection list is reset from
 * vm.selectedRoleCodesView each time that flow emits. Each card's taps then add to or remove from
 * the local list, and only the bottom button sends a copy to vm.onRoleCodesSelected.
 * SelectByRoleCodeCard keeps no selection of its own: it reports the state it wants, and the
 * screen decides whether to accept it.
 */
package com.beltezo.cloud.ui.invite.screen

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM
import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.checkBoxStateless
import com.ixterio.compose.components.RolePriceTag
import com.ixterio.compose.preview.SuiPreviewTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder
import unnamed.ToastUtil
import unnamed.withDarken

/**
 * 按角色选择邀请码，选择完毕即可复制邀请码
 * 最多选择9个角色
 * 已选角色来自vm.selectedRoleCodesView
 */
@Composable
fun InviteSelectByRoleCodeScreen(
    vm: InviteMemberVM,
    inviteRoleCode: MemberInvite.InviteRoleCode,
) {
    //角色码列表
    val roleCodeDataList = inviteRoleCode.roleCodeInfoList
    //vm中已选择的角色
    val selectedRoleCodesViewState by vm.selectedRoleCodesView.collectAsState()
    //当前已选择的角色码列表
    val selectedRoleCodeList = remember {
        // This snapshot list decides what is drawn: every add or remove recomposes the rows and
        // the button. It is kept across recompositions, so picks made on screen persist until the
        // view model's selection emits again.
        mutableStateListOf<MemberInvite.RoleCodeInfo>()
    }
    //同步数据
    LaunchedEffect(selectedRoleCodesViewState) {
        // Clearing first makes the local list mirror the view model after each emission, so any
        // unconfirmed local picks are dropped.
        selectedRoleCodeList.clear()
        // Matching is by roleName rather than by object equality, and the added items come from
        // roleCodeDataList, so the local list holds this screen's own instances in list order. For
        // example, VM [C, A] against list [A, B, C] gives local [A, C]. The nine-item limit is not
        // applied on this path.
        val roleCodeNameList = selectedRoleCodesViewState.map { it.roleName }
        roleCodeDataList.forEach {
            if (roleCodeNameList.contains(it.roleName)) {
                selectedRoleCodeList.add(it)
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //说明
        Text(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .align(Alignment.CenterHorizontally),
            text = "若选择付费角色，好友加入成功后，才扣除香蕉贝",
            color = SCThemeHolder.getColors().text.hint,
            fontSize = 12.sp,
        )

        // weight(1f) gives the list all height not used by the hint and the bottom area, so the
        // button stays at the bottom and the list scrolls.
        LazyColumn(
            Modifier
                .background(SCThemeHolder.getColors().surface.background)
                .weight(1f)
            ) {
                items(roleCodeDataList) { roleCodeData ->
                    val currentRoleSelect = selectedRoleCodeList.contains(roleCodeData)
                    SelectByRoleCodeCard(
                        roleCodeData,
                        currentRoleSelect,
                        {
                            // The argument is the state the card asks for, not the state it has;
                            // the card only shows the change once this list changes.
                            onRoleSelect: Boolean ->
                            if (onRoleSelect) {
                                //如果超过最大角色数量限制，则不允许添加, 否则 添加角色
                                if (selectedRoleCodeList.size >= 9) {
                                    ToastUtil.show("每次最多选择9个角色")
                                } else {
                                    selectedRoleCodeList.add(roleCodeData)
                                }
                            } else {
                                // remove drops the first element equal to this entry.
                                selectedRoleCodeList.remove(roleCodeData)
                            }
                        },
                    )
                    // The divider is drawn only between rows; the final item, found by equality
                    // with last(), gets none.
                    if (roleCodeDataList.last() != roleCodeData) {
                        Divider(
                            color = SCThemeHolder.getColors().surface.divider,
                            thickness = 0.5.dp,
                            startIndent = 24.dp
                        )
                    }
                }
            }

        //底部区域
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            ) {
            Text(
                modifier = Modifier.padding(top = 16.dp, bottom = 11.dp),
                text = "一键复制全部邀请码，分享后在对话框内【粘贴】即可",
                color = SCThemeHolder.getColors().text.hint.withDarken(),
                fontSize = 12.sp
            )
            //按钮
            Box(modifier = Modifier.padding(start = 40.dp, end = 40.dp, bottom = 28.dp), contentAlignment = Alignment.TopStart) {
                //按钮文案
                val buttonText = if (selectedRoleCodeList.isNotEmpty()) {
                    "确定并复制邀请码"
                } else {
                    //不可用时，显示为确定
                    "确定"
                }
                //字体样式
                val textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // The button is disabled while nothing is picked, and its label changes to match.
                SuiPrimaryTextButton(
                    text = buttonText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = selectedRoleCodeList.isNotEmpty(),
                    textStyle = textStyle,
                ) {
                    // toList passes a plain copy, so later edits to the state list do not reach
                    // what the view model received.
                    vm.onRoleCodesSelected(selectedRoleCodeList.toList())
                }
            }
        }
    }
}

/**
 * 角色卡片
 * @param roleCodeInfo [MemberInvite.RoleCodeInfo] 角色信息
 * @param isSelected Boolean 是否选中
 * @param onRoleSelect (Boolean) -> Unit 角色被选中/取消被选中时回调，参数为true时，表示选中，false时，表示取消选中
 */
@Composable
fun SelectByRoleCodeCard(
    roleCodeInfo: MemberInvite.RoleCodeInfo,
    isSelected: Boolean,
    onRoleSelect: (Boolean) -> Unit,
) {
    //角色名称
    val roleName = roleCodeInfo.roleName
    //角色描述
    val roleDesc = roleCodeInfo.roleDesc
    //波纹颜色
    val rippleColor = Color.Unspecified
    //卡片点击事件，300毫秒内重复点击只触发一次
    val clickModifier = Modifier.composed {
        // The ripple and interaction source are built inside composed so each card keeps its own
        // instances across recompositions.
        val indication = ripple(color = rippleColor)
        val interactionSource = remember { MutableInteractionSource() }
        //is locked?
        var clicked by remember { mutableStateOf(false) }

        // The pending unlock job is kept in state so a later tap can cancel it and restart the
        // timer.
        var lockJob by remember { mutableStateOf<Job?>(null) }

        // The scope belongs to this card's composition, so a pending unlock is cancelled when the
        // card leaves the list.
        val scope = rememberCoroutineScope()
        Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = true,
                onClick = {
                    if (!clicked) {
                        // Only a tap made while unlocked reaches the callback. Every tap still
                        // relocks and restarts the 300 ms timer, so the lock lasts 300 ms after
                        // the last tap. Trace: a tap at 0 ms fires and locks. A tap at 200 ms is
                        // ignored and moves the unlock to 500 ms. A tap at 600 ms fires again.
                        onRoleSelect(!isSelected)
                    }
                    clicked = true
                    lockJob?.cancel()
                    lockJob = scope.launch {
                        if (clicked) {
                            delay(300)
                            clicked = false
                        }
                    }
                },
            )
    }
    //卡片
    Row(
        //卡片点击事件
        modifier = clickModifier
            .height(56.dp)
            .padding(start = 24.dp, end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //角色和描述
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                //角色名称
                Text(
                    text = roleName,
                    color = SCThemeHolder.getColors().text.primary,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                //付费标签
                val rolePrice = roleCodeInfo.rolePrice
                val formattedRolePrice = roleCodeInfo.formattedRolePrice
                // The price tag appears only when both the raw price and its formatted text are
                // present.
                if (rolePrice != null && formattedRolePrice != null) {
                    Spacer(modifier = Modifier.width(4.dp))
                    RolePriceTag(
                        rolePrice = rolePrice,
                        rolePriceText = formattedRolePrice,
                    )
                }
            }
            //角色描述，如果为空，则不显示
            if (roleDesc.isNotEmpty()) {
                // With no description, only the name line shows, centered in the 56 dp row.
                Text(
                    modifier = Modifier.padding(top = 1.dp),
                    text = roleDesc,
                    color = SCThemeHolder.getColors().text.secondary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // The invite code column appears only for selected roles, so unselected rows show just the
        // name and the checkbox.
        if (isSelected) {
            Column(
                modifier = Modifier.padding(start = 4.dp, end = 17.dp)
            ) {
                //右边邀请码
                Text(
                    text = roleCodeInfo.roleCode,
                    color = SCThemeHolder.getColors().text.primary,
                    fontSize = 16.sp,
                )

                Text(
                    modifier = Modifier.padding(top = 1.dp),
                    text = "邀请码",
                    color = SCThemeHolder.getColors().text.secondary,
                    fontSize = 12.sp,
                )
            }
        }
        //复选框，点击时同样切换选中状态
        checkBoxStateless(
            size = CheckBoxSize.Normal,
            checked = isSelected,
            onCheckedChange = {
                onRoleSelect(!isSelected)
            }
        )
    }
}

/**
 * The preview wraps empty content in the theme, so it renders no screen content.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun InviteRoleSelectCodeScreenPreview() {
    SuiPreviewTheme {
    }
}
