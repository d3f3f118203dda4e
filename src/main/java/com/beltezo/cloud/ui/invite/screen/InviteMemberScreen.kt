/*
 * Renders the Compose screen for inviting members to an account book: a header describing the
 * book, a choice of invite way, an expiry row and a row of share actions. InviteMemberScreen
 * collects the view model's flows as state. A LaunchedEffect runs loadInviteInfo on a background
 * dispatcher whenever the member list or book changes, and stores the result in a remembered
 * InviteMemberInfo that drives the header. InviteWayList reads the selected way and role from the
 * same view model and passes them to the two card composables. Every tap is forwarded back to the
 * view model instead of changing local state, so the screen only redraws once the view model emits
 * new values.
 */
package com.beltezo.cloud.ui.invite.screen

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.annotation.DrawableRes
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltezo.cloud.R
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM
import com.ixterio.compose.components.RolePriceTag
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.preview.SuiPreviewTheme
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.InviteMemberInfo
import unnamed.SCThemeHolder
import unnamed.withDarkenBasedSurface
import unnamed.ColorDarkenUtils.withDarkenBasedSurface
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.manager.StoreManager
import unnamed.CloudAccountBook

/**
 * @Description 好友邀请功能
 */
@Composable
internal fun InviteActionCard(
    scope: RowScope,
    @DrawableRes iconRes:Int,
    actionText:String,
    onClick:() -> Unit) {
    // weight is an extension that exists only inside RowScope, so the caller passes its scope in
    // and with(scope) makes it reachable. Every card gets weight 1f, so the cards split the row's
    // spare width equally. alphaClick makes the whole icon-plus-label column a single tap target.
    Column(
        modifier = with(scope) {
            Modifier
                .weight(1f)
        }.alphaClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services announce only the text label below
        // the icon.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 12.dp)
                .size(40.dp)
        )
        // The label uses the secondary text colour at 12sp and sits 12dp below the icon because of
        // the icon's bottom padding.
        Text(
            text = actionText,
            color = SCThemeHolder.colors.text.secondary,
            fontSize = 12.sp
        )
    }
}

@ExperimentalAnimationApi
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun InviteActionCardPreview(){
    SuiPreviewTheme {
        previewInviteShareRow()
    }
}

/**
 * The caller supplies the view model; everything shown here is derived from its flows.
 */
@Composable
fun InviteMemberScreen(vm:InviteMemberVM) {
    // Each collectAsState subscribes to one view model flow, and reading .value below makes this
    // composable recompose when that flow emits.
    val bookMember = vm.managerMemberView.collectAsState()
    val accBook = vm.accBookView.collectAsState()
    val expireTime = vm.expireTimeView.collectAsState()
    val inviteWay = vm.inviteWayView.collectAsState()
    // The state starts as an empty InviteMemberInfo so the header can draw before loading
    // finishes. remember keeps it across recompositions but not after the screen leaves
    // composition.
    val inviteInfo = remember {
        mutableStateOf(InviteMemberInfo())
    }

    // The effect is keyed on both the member list and the book, so it restarts, cancelling any
    // load still running, whenever either one emits. A null result from loadInviteInfo leaves the
    // previous info on screen.
    LaunchedEffect(bookMember.value, accBook.value) {
        withContext(Dispatchers.Default) {
            loadInviteInfo(bookMember.value, accBook.value)
        }?.let { inviteInfo.value = it }
    }

    Column(
        modifier = Modifier
            .background(SCThemeHolder.colors.background.primary)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row holds the book cover on the left and, beside it, a column with the name,
        // owner and member count.
        Row(
            modifier = Modifier.padding(start = 8.dp, top = 13.dp, bottom = 32.dp),
            verticalAlignment = Alignment.Top
        ) {
            val painter = ImageLoader.loadBookImagePaint(
                inviteInfo.value.bookIconUrl,
                3.dp,
                10.dp
            )
            // RoundedCornerShape takes corners in topStart, topEnd, bottomEnd, bottomStart order,
            // so the cover's shadow has 3dp corners on the start side and 10dp corners on the end
            // side.
            Image(
                painter, null, modifier = Modifier
                    .width(36.dp)
                    .height(48.dp)
                    .shadow(6.dp, RoundedCornerShape(3.dp, 10.dp,  10.dp, 3.dp))
            )

            // The fixed 66dp height keeps the header the same size whether or not the member count
            // is shown.
            Column(modifier = Modifier
                .height(66.dp)
                .padding(start = 12.dp), Arrangement.Top) {

                Text(
                    text = inviteInfo.value.bookName,
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 18f.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // IntrinsicSize.Min sizes this row to its children's minimum intrinsic height,
                // which is the text line here. The fixed 8dp divider is then centred against that
                // line instead of setting the row's height.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .height(IntrinsicSize.Min)
                ) {
                    // The 14-character limit applies to the whole string, including the
                    // five-character prefix, so the owner name itself keeps at most nine
                    // characters. For example, a 12-character name gives 17 characters, which is
                    // cut to 14 and shows only the name's first 9.
                    val masterName = "账本主人：${inviteInfo.value.bookOwnerName}"
                    Text(
                        text = masterName.let {
                            // 太长的名称限制为14个字符
                            if (it.length > 14) {
                                it.substring(0, 14)
                            } else {
                                it
                            }
                        },
                        color = SCThemeHolder.colors.text.tertiary,
                        fontSize = 12.sp
                    )
                    // The divider and count appear only when there is more than one accepted
                    // member. Three accepted members render "3人一起记账", while a book with only its
                    // owner shows just the owner line.
                    if (inviteInfo.value.bookMemberSize > 1) {
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .width(1.dp)
                                .height(8.dp)
                                .background(withDarkenBasedSurface(Color(0xFFE6E6E6)))
                        )
                        Text(
                            text = "${inviteInfo.value.bookMemberSize}人一起记账",
                            color = SCThemeHolder.colors.text.tertiary,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }

        // This is the section title above the invite-way cards.
        Text(
            text = "角色权限",
            modifier = Modifier.padding(start = 8.dp, bottom = 12.dp),
            color = SCThemeHolder.colors.text.secondary, fontSize = 14f.sp,
            fontWeight = FontWeight(400)
        )

        // InviteWayList collects its own copies of the way and role flows from the same view
        // model, so it recomposes on its own when the selection changes.
        InviteWayList(vm)
        // 邀请有效期
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(56.dp)
                .padding(start = 8.dp, end = 3.dp)
                .noRippleClickable {
                    // Tapping anywhere on the 56dp expiry row asks the view model to open the
                    // picker. The chosen value comes back through expireTimeView rather than
                    // through this lambda.
                    vm.showExpirePicker()
                }
        ) {
            // weight(1f) lets the label take the spare width, which pushes the current value and
            // the arrow to the end of the row.
            Text(
                text = "邀请有效期",
                modifier = Modifier.weight(1f),
                color = SCThemeHolder.colors.text.secondary,
                fontSize = 14f.sp
            )

            // expireTime is a State, so the first .value unwraps the state and the second reads
            // the display text from the emitted object.
            Text(
                text = expireTime.value.value,
                color = SCThemeHolder.colors.text.primary,
                fontSize = 14f.sp
            )

            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .width(7.dp)
                    .height(14.dp)
            )
        }
        // Both share actions pass a flag as their second argument. It is true only while BY_ROLE
        // is the selected way, and it is read from the collected state at tap time, so it matches
        // the current selection.
        Row(
            modifier = Modifier.fillMaxWidth().height(112.dp).padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Here "this" is the Row's RowScope, which is passed to InviteActionCard so the card
            // can apply weight.
            InviteActionCard(this,R.drawable.ic_invite_wechat,"微信邀请"){
                vm.onShareClick(InviteMemberVM.ShareWay.WECHAT, inviteWay.value == InviteWay.BY_ROLE)
            }
            InviteActionCard(this,R.drawable.ic_invite_qrcode,"生成二维码"){
                vm.onShareClick(InviteMemberVM.ShareWay.QRCODE, inviteWay.value == InviteWay.BY_ROLE)
            }
            // 是否有 账本成员 02000501 权限，没有的话，不允许创建成员
            if (!PermissionManager.isNoAccess("02000501")) {
                // The divider has a fixed 0.5dp width and no weight. With all three cards each
                // card takes a third of the remaining width. When the creation card is hidden, the
                // other two cards split the row in half.
                Spacer(
                    modifier = Modifier
                        .width(0.5.dp)
                        .height(40.dp)
                        .background(SCThemeHolder.colors.text.line)
                )
                InviteActionCard(this,R.drawable.ic_invite_copylink,"创建新成员"){
                    vm.onCreateMemberClick()
                }
            }
        }
    }
}
/**
 * This preview renders the whole screen's sample content in light and dark mode inside the preview
 * theme.
 */
@ExperimentalAnimationApi
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun InviteMemberScreenPreview(){
    SuiPreviewTheme{
        previewInviteMember()
    }
}

/**
 * 邀请方式
 */
@Composable
private fun InviteWayCard(
    name: String,
    desc: AnnotatedString,
    paddingTop: Dp = 0.dp,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // A selected card gets a tinted background and a visible outline, both passed through
    // withDarkenBasedSurface for dark surfaces. An unselected card's border uses the same fill as
    // its background, so no outline is visible.
    val selectedBgColor = withDarkenBasedSurface(Color(0xFFFFF9F5))
    val bgColor = if (!selected) {
        SCThemeHolder.colors.fill.secondary
    } else {
        selectedBgColor
    }
    val bgBorder = if (selected) {
        withDarkenBasedSurface(Color(0xFFE9BF9B))
    } else {
        SCThemeHolder.colors.fill.secondary
    }

    // The fixed 64dp height fits the name and description lines. The role variant below wraps its
    // height instead because its selected state adds rows.
    ConstraintLayout(
        modifier = Modifier
            .padding(top = paddingTop)
            .height(64.dp)
            .fillMaxWidth()
    ) {
        // The card's constrainAs block is empty, so the card stays at the layout's default
        // position. Only the check badge is constrained, and it is pinned to the card's top-end
        // corner.
        val (check, card) = createRefs()

        // shadow with 0dp elevation and clip = true only clips the background to the 8dp rounded
        // shape. The border is applied later in the chain, so it outlines that same shape.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .shadow(0.dp,
                    shape = RoundedCornerShape(8.dp), clip = true)
                .background(bgColor)
                .noRippleClickable(onClick = onClick)
                .border(
                    0.5.dp,
                    bgBorder, shape = RoundedCornerShape(8.dp)
                )
                .constrainAs(card
                ) {

                },
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 12.5.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = name,
                        color = SCThemeHolder.colors.text.primary,
                        fontSize = 14f.sp,
                        fontWeight = FontWeight.Medium
                    )

                    Text(
                        text = desc,
                        modifier = Modifier.padding(top = 2.dp),
                        color = SCThemeHolder.colors.text.tertiary,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // The badge is composed after the Box, so it draws over the card's corner when the card is
        // selected.
        if (selected) {
            Image(
                painterResource(R.drawable.icon_confirm_corner), null,
                modifier = Modifier
                    .constrainAs(check) {
                        end.linkTo(card.end)
                        top.linkTo(card.top)
                    },
            )
        }

    }
}

/**
 * 可设置角色的邀请方式
 */
@Composable
private fun InviteWayCardWithRole(
    name: String,
    desc: AnnotatedString,
    paddingTop: Dp = 0.dp,
    selected: Boolean = false,
    roleName: String = "",
    rolePrice: String = "0",
    rolePriceText: String = "",
    onClick: () -> Unit,
    onChangeRole: () -> Unit
) {
    // The colour rules match InviteWayCard: a tint and outline when selected, and a plain fill
    // with a matching border otherwise.
    val selectedBgColor = withDarkenBasedSurface(Color(0xFFFFF9F5))
    val bgColor = if (!selected) {
        SCThemeHolder.colors.fill.secondary
    } else {
        selectedBgColor
    }
    val bgBorder = if (selected) {
        withDarkenBasedSurface(Color(0xFFE9BF9B))
    } else {
        SCThemeHolder.colors.fill.secondary
    }

    // The height wraps the content because the selected state swaps one description line for the
    // taller role content.
    ConstraintLayout(
        modifier = Modifier
            .padding(top = paddingTop)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        val (check, card) = createRefs()

        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .shadow(0.dp,
                    shape = RoundedCornerShape(8.dp), clip = true)
                .background(bgColor)
                .noRippleClickable(onClick = onClick)
                .border(
                    0.5.dp,
                    bgBorder, shape = RoundedCornerShape(8.dp)
                )
                .constrainAs(card
                ) {

                },
            contentAlignment = Alignment.CenterStart
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 12.5.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                Text(
                    text = name,
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 14f.sp,
                    fontWeight = FontWeight.Medium
                )

                // When selected, the plain description is replaced by InviteWayRoleContent, which
                // shows the role, its price tag, the description and a 修改 link. That link calls
                // onChangeRole, not onClick.
                if (selected) {
                    InviteWayRoleContent(roleName, rolePrice, rolePriceText, desc, onChangeRole)
                } else {
                    Text(
                        text = desc,
                        modifier = Modifier.padding(top = 2.dp),
                        color = SCThemeHolder.colors.text.tertiary,
                        fontSize = 12.sp
                    )
                }

            }


        }

        if (selected) {
            Image(
                painterResource(R.drawable.icon_confirm_corner), null,
                modifier = Modifier
                    .constrainAs(check) {
                        end.linkTo(card.end)
                        top.linkTo(card.top)
                    },
            )
        }

    }
}

@Composable
private fun InviteWayList(vm: InviteMemberVM) {
    // The selected way decides which card is highlighted, and the selected role supplies the text
    // for the role card.
    val inviteWay = vm.inviteWayView.collectAsState()
    val role = vm.selectedRoleView.collectAsState()
    val roleCode = vm.selectedRoleCodesView.collectAsState()

    // Despite its name, list holds a single selected role object or null.
    val list = role.value

    // When no role is selected, a fixed hint text is shown instead of a role description.
    val desc = if (list == null) {
        buildAnnotatedString { append("好友加入账本后，自动成为该角色") }
    } else {
        buildAnnotatedString { append(list.desc.toString()) }
    }
    // Without a role, the name falls back to empty and the price falls back to "0". rolePriceText
    // appends the unit, so a price of "2" gives "2贝/人/天" and no role gives "0贝/人/天".
    InviteWayCardWithRole(
        name = "为好友指定角色",
        desc = desc,
        paddingTop = 0.dp,
        selected = inviteWay.value == InviteWay.BY_ROLE,
        roleName = list?.name ?: "",
        rolePrice = list?.rolePrice ?: "0",
        rolePriceText = "${list?.rolePrice ?: "0"}贝/人/天",
        onClick = {
            vm.onClickInviteWay(InviteWay.DEFAULT_ROLE)
        },
        onChangeRole = {
            vm.onClickInviteWay(InviteWay.BY_ROLE)
        })

    // The second card is highlighted only for REVIEW, and tapping it reports REVIEW to the view
    // model. It has no role content.
    InviteWayCard(
        name = "暂不指定角色",
        desc = buildAnnotatedString { append("好友可申请角色，管理员同意后，才会加入账本") },
        paddingTop = 12.dp,
        selected = inviteWay.value == InviteWay.REVIEW,
        onClick = {
            vm.onClickInviteWay(InviteWay.REVIEW)
        })

    val codeList = roleCode.value
    val roleCodeDesc = if (codeList.isEmpty()) {
        buildAnnotatedString { append("加入账本时输入邀请码，成为对应角色") }
    } else {
        buildAnnotatedString {
            append("已选择")
            withStyle(SpanStyle(color = SCThemeHolder.colors.text.accent)) {
                append("【${codeList[0].roleName}】")
            }
            if (codeList.size > 1) {
                append("等${codeList.size}个角色 ")
            }
            withStyle(SpanStyle(color = SCThemeHolder.colors.text.accent)) {
                append("修改")
            }
        }
    }
}


/**
 * Shown only inside a selected role card: a thin divider, then a row with the role name and price
 * tag on the left and the 修改 link on the right. SpaceBetween pushes the link to the end of the
 * row.
 */
@Composable
private fun InviteWayRoleContent(
    roleName: String = "",
    rolePrice: String = "0",
    rolePriceText: String = "",
    desc: AnnotatedString,
    onClick: () -> Unit
) {
    // This 0.5dp line separates the card's title from the role details, with 9dp of space above it
    // and 12.5dp below.
    Spacer(
        modifier = Modifier
            .padding(top = 9.dp, bottom = 12.5.dp)
            .height(0.5.dp)
            .fillMaxWidth()
            .background(Color(0x1AA6522B))
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(verticalArrangement = Arrangement.Center) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = roleName,
                    modifier = Modifier.padding(end = 6.dp),
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 14.sp
                )
                // RolePriceTag receives both the raw price and the preformatted text built in
                // InviteWayList.
                RolePriceTag(rolePrice = rolePrice, rolePriceText = rolePriceText)
            }
            // An empty description is skipped, so no blank line with 2dp of padding appears under
            // the role row.
            if (desc.length > 0) {
                Text(
                    text = desc,
                    modifier = Modifier.padding(top = 2.dp),
                    color = SCThemeHolder.colors.text.tertiary,
                    fontSize = 12.sp
                )
            }
        }
        // Only this text is clickable, so tapping elsewhere in the role content triggers the
        // card's own onClick instead.
        Text(
            text = "修改",
            modifier = Modifier.noRippleClickable(onClick = onClick),
            color = SCThemeHolder.colors.text.accent,
            fontSize = 12.sp,
        )

    }
}

/**
 * Builds a fresh InviteMemberInfo from the member list and the book. It is called inside
 * withContext(Dispatchers.Default), so it runs off the main thread. It returns null instead of
 * partial data while either input is still null.
 */
private fun loadInviteInfo(
    bookMember: MemberInvite.BookManagerMember?,
    accBook: CloudAccountBook?
): InviteMemberInfo? {
    // Both sources are required; otherwise null is returned and the current info stays unchanged.
    if (bookMember == null || accBook == null) return null
    var changedInfo=InviteMemberInfo()
    // bookMemberSize counts accepted members only, and this count is what the header compares
    // against 1.
    changedInfo.bookMemberSize = bookMember.acceptedList.size
    // The owner is the first accepted member whose hasMasterRole returns true. A non-empty remark
    // is preferred over the nickname. If no member matches, the result is an empty string, so the
    // header shows only the prefix.
    changedInfo.bookOwnerName= bookMember.acceptedList.firstOrNull {
        it.hasMasterRole()
    }?.let { owner ->
        val remark= owner.remark.orEmpty()
        if (remark.isEmpty()) owner.nickname.orEmpty() else remark
    }.orEmpty()

    // The template name is set only when bookTemplateVo is present; otherwise it keeps the value
    // from InviteMemberInfo().
    accBook.bookTemplateVo?.let { changedInfo.bookTemplateName = it.name }
    changedInfo.bookName=accBook.bookName
    // The icon is taken first from the current book held in StoreManager's LiveData. Only if
    // bookIconUrl is still empty after that does it fall back to accBook's own displayIcon, so the
    // StoreManager icon takes precedence whenever it is set.
    StoreManager.getCurrentBookLiveData().value?.displayIcon?.let { changedInfo.bookIconUrl = it.url }
    if (changedInfo.bookIconUrl.isEmpty()) accBook.displayIcon?.let { changedInfo.bookIconUrl = it.url }
    return changedInfo
}
