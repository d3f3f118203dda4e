/*
 * Builds the Compose pieces for a member permission card and for a role assignment bottom sheet.
 * MemberPermissionContainer is the shared card with a titled header. NormalRoleContent and
 * PremiumFeatureContent feed it their lists and render each entry as a RoleDescItemCard. The three
 * ColumnScope result functions show a RolePayBottomSheetState outcome and send every button tap to
 * one onClick as a RoleMemberClick. RoleSelectContent lists roles for single selection. Nothing
 * here holds state: the selection and the results come in as parameters, and every change leaves
 * through a callback.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.ui.invite.bookkeeper.model.RolePayBottomSheetState
import com.pritaro.ui.controls.StyledText
import androidx.compose.material.ExperimentalMaterialApi
import com.ixterio.compose.components.FunctionItemCardWithTitleLayout
import com.ixterio.library.advance.button.DualButton
import com.ixterio.library.advance.button.SingleButton
import com.ixterio.library.advance.confirm.ConfirmTextFiled005
import com.ixterio.library.advance.confirm.ConfirmTextFiled008
import com.ixterio.library.advance.confirm.ConfirmResultFail
import com.ixterio.library.advance.confirm.ConfirmResultSuccess
import unnamed.FeatureUiState
import unnamed.PremiumFeatureState
import unnamed.RoleMemberClick
import unnamed.SCThemeHolder
import unnamed.withDarken

/**
 * Wraps FunctionItemCardWithTitleLayout with a 48dp header row holding the title on the left and an optional
 * one-line description on the right. Items and rendering come from the caller.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <T> MemberPermissionContainer(
    items: List<T>,
    title: String,
    desc: String?,
    descStyle: TextStyle = TextStyle(color = SCThemeHolder.colors.text().secondary(), fontSize = 12.sp),
    onDescClick: () -> Unit = {},
    itemContent: @Composable (Int, T) -> Unit
) {
    // Items and itemContent pass through untouched; this wrapper only supplies the header and the
    // large shape, so row layout and spacing belong to the caller's itemContent.
    FunctionItemCardWithTitleLayout(
        items = items,
        titleContent = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With SpaceBetween the title sits at the start and the description is pushed to
                // the end edge; when the description is absent the title stands alone.
                StyledText(
                    text = title,
                    textStyle = TextStyle(
                        color = SCThemeHolder.colors.text()
                            .secondary()
                    )
                )
                // A null desc drops the description and its click target entirely, while the
                // header keeps its fixed 48dp height.
                desc?.let {
                    Text(
                        text = desc,
                        // clickable without ripple indication
                        modifier = Modifier.composed {
                            // composed is what allows remember inside a modifier, so each use
                            // keeps one MutableInteractionSource across recompositions instead of
                            // getting a fresh one each time.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onDescClick
                            )
                        },
                        maxLines = 1,
                        style = descStyle
                    )
                }
            }
        },
        shape = MaterialTheme.shapes.large,
        itemContent = itemContent
    )
}

/**
 * Maps a role group onto the container, one card per entry of item.roles in list order.
 * isNewPriceStyle only reaches each card's label content, and descStyle and onDescClick only reach
 * the header.
 */
@Composable
fun NormalRoleContent(
    item: FeatureUiState.Role,
    isNewPriceStyle: Boolean = true,
    descStyle: TextStyle = TextStyle(color = SCThemeHolder.colors.text().secondary(), fontSize = 12.sp),
    onDescClick: () -> Unit = {}
) {
    // The row index is ignored; each card takes its name and description straight from the role
    // entry.
    MemberPermissionContainer(
        items = item.roles,
        title = item.title,
        desc = item.desc,
        descStyle = descStyle,
        onDescClick = onDescClick
    ) { _, roleItem ->
        RoleDescItemCard(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            title = roleItem.roleName,
            desc = roleItem.roleDesc,
            labelContent = { NormalRoleContent(isNewPriceStyle, roleItem) }
        )
    }
}

/**
 * Shows a premium feature group with a switch per entry. The caller's modifier is applied to every
 * row card rather than to the container, so it repeats once per item. enabledCheck and
 * onCheckedChange are handed unchanged to each PremiumFeatureSwitch.
 */
@Composable
fun PremiumFeatureContent(
    modifier: Modifier = Modifier,
    premiumFeature: FeatureUiState.PremiumFeature,
    enabledCheck: Boolean = true,
    onDescClick: () -> Unit = {},
    onCheckedChange: (PremiumFeatureState) -> Unit
) {
    // A state whose premiumFeature is null still gets a row, with an empty title and description,
    // rather than being skipped.
    MemberPermissionContainer(
        items = premiumFeature.premiumFeatureState,
        title = premiumFeature.title,
        desc = premiumFeature.desc,
        onDescClick = onDescClick
    ) { _, item ->
        RoleDescItemCard(
            modifier = modifier
                .padding(horizontal = 16.dp),
            title = item.premiumFeature?.name ?: "",
            desc = item.premiumFeature?.desc ?: "",
            trailingContent = { PremiumFeatureSwitch(item, onCheckedChange, enabledCheck) },
            labelContent = { PremiumFeatureTagContent(item) }
        )
    }
}

/**
 * Shows a completion message and one button. The button's text comes from the result, and a tap
 * reports RoleMemberClick(9).
 */
@Composable
fun ColumnScope.RoleAssignCompleteSuccess(
    result: RolePayBottomSheetState.CompleteSuccess,
    onClick: (RoleMemberClick) -> Unit,
) {
    ConfirmResultSuccess(
        text = result.message
    )
    SingleButton(result.buttonText) { onClick(RoleMemberClick(9)) }
}

/**
 * Shows the failure message, a balance line and two buttons whose labels come from the result.
 */
@Composable
fun ColumnScope.RoleAssignFail(
    result: RolePayBottomSheetState.Fail,
    onClick: (RoleMemberClick) -> Unit
) {

    ConfirmResultFail(
        text = result.message
    )
    ConfirmTextFiled005(
        buildAnnotatedString {
            append("当前账本香蕉贝余额 ")
            withStyle(
                SpanStyle(
                    color = Color(0xFFFF4F42).withDarken()
                )
            ) {
                // totalAmount goes in through its string form followed by the unit, so a value of
                // 30 renders as "30贝" inside the highlighted span.
                append("${result.totalAmount}贝")
            }
            append("，请及时充值")
        },
        false
    )
    // The secondary button reports 12 and the primary reports 10; the primary code is the same one
    // RoleAssignSuccess uses.
    DualButton(
        secondaryText = result.text,
        primaryText = result.buttonText,
        onSecondaryClick = { onClick(RoleMemberClick(12)) },
        onPrimaryClick = {
            onClick(
                RoleMemberClick(10)
            )
        }
    )
}

/**
 * Shows a success message, the estimated daily spend, the current balance and two buttons.
 */
@Composable
fun ColumnScope.RoleAssignSuccess(
    result: RolePayBottomSheetState.Success,
    onClick: (RoleMemberClick) -> Unit,
) {
    ConfirmResultSuccess(
        text = result.message,
    )
    ConfirmTextFiled008(
        text1 = buildAnnotatedString { append("当前账本预计总消费" + result.expandDailyAmount + "贝/天") },
        text2 = buildAnnotatedString {
            append("香蕉贝余额 ")
            withStyle(
                SpanStyle(
                    color = Color(0xFFFF4F42).withDarken()
                )
            ) {
                append("${result.totalAmount}贝")
            }
            append("，请及时充值")
        },
    )
    // Here the secondary button reports 11 rather than the 12 used on failure, so the receiver can
    // tell which sheet the tap came from; the primary still reports 10.
    DualButton(
        secondaryText = result.text,
        primaryText = result.buttonText,
        onSecondaryClick = { onClick(RoleMemberClick(11)) },
        onPrimaryClick = {
            onClick(
                RoleMemberClick(10)
            )
        }
    )
}

/**
 * Lists roles and marks the one whose roleId equals selectedRoleId. Tapping a role only calls
 * onSelectClick with its id, so the highlight moves only once the caller passes back a new
 * selectedRoleId.
 */
@Composable
fun ColumnScope.RoleSelectContent(
    roles: List<YunRoleApi.RoleInfo>,
    canAddRole: Boolean,
    selectedRoleId: String,
    onSelectClick: (String) -> Unit,
    onClick: (RoleMemberClick) -> Unit
) {
    // Height is held between 268dp and 344dp, so a short list still takes 268dp and a long one
    // scrolls inside the sheet.
    LazyColumn(
        modifier = Modifier
            .heightIn(min = 268.dp, max = 344.dp)
            .fillMaxWidth()
            .background(SCThemeHolder.colors.background().surface())
    ) {
        // The top gap is a lazy item of its own, so it scrolls away together with the roles.
        item {
            Spacer(Modifier.height(12.dp))
        }
        // Keys use roleId, which keeps each row's identity when the list changes; Compose requires
        // lazy keys to be unique, so two roles with the same id would fail.
        itemsIndexed(roles, key = { _, roleItem -> roleItem.roleId }) { index, roleItem ->
            val selected = roleItem.roleId == selectedRoleId
            // padding is applied before clickable, so the click area is the inner region and the
            // 16dp and 14dp padding band around it does not respond.
            Column(
                Modifier
                    .background(
                        color = SCThemeHolder.colors.background().surface(),
                        shape = MaterialTheme.shapes.large
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .clickable(onClick = { onSelectClick(roleItem.roleId) }),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the texts all the width left over, which keeps the
                    // indicator pinned at the row's end however long the texts are.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = roleItem.roleName,
                            style = MaterialTheme.typography.body1.copy(
                                color = SCThemeHolder.colors.text().primary()
                            )
                        )
                        Spacer(Modifier.height(10.dp))
                        Text(
                            text = roleItem.roleDesc,
                            style = MaterialTheme.typography.caption.copy(
                                color = SCThemeHolder.colors.text().secondary(),
                            )
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    // The 20dp circle is always drawn. Only its fill and the check tint change
                    // with selection, so an unselected row shows an empty circle and the layout
                    // does not shift when the choice changes.
                    Box(
                        modifier = Modifier
                            .background(
                                color = if (selected) MaterialTheme.colors.primary else SCThemeHolder.colors.fill().tertiary(),
                                shape = CircleShape
                            )
                            .size(20.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.Center),
                            tint = if (selected) Color.White else Color.Transparent
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 66.dp)
                        .background(
                            color = SCThemeHolder.colors.fill().secondary(),
                            shape = MaterialTheme.shapes.large,
                        )
                ) {

                }
            }
        }
        // The add row always comes after all roles. With canAddRole false it ignores taps;
        // otherwise a tap reports RoleMemberClick(8). It holds only the plus icon.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = SCThemeHolder.colors.background().surface(),
                        shape = MaterialTheme.shapes.large
                    )
                    .height(50.dp)
                    .clickable(enabled = canAddRole, onClick = { onClick(RoleMemberClick(8)) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = "",
                )
            }
        }
    }
}
