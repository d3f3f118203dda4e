/*
 * Builds the Compose screen for accepting a book invitation: a header with the inviter's avatar
 * and name and a book summary card, then one of three bodies picked from the invite's way type.
 * Each body combines a role card, a remark field and a bottom button row. Remark text and
 * role-code digits go back to AcceptInviteVM through callbacks, and the buttons call its accept,
 * quit, navigation and hurry-up methods. Review status, selected role, hurry-up status, the role
 * resolved from a code and the code error flag are read from VM flows collected as state. The code
 * path keeps four one-character strings in a snapshot list, moves focus between four fields as
 * digits are typed or deleted, and reports the joined code to the VM whenever it changes.
 */
package com.beltezo.cloud.ui.invite.screen

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.view.MotionEvent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.transform.CircleCropTransformation
import com.beltezo.cloud.R
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.cloud.ui.invite.vm.AcceptInviteVM
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.beltezo.cloud.ui.bookkeeping.shark.Keyboard
import com.beltezo.cloud.ui.bookkeeping.shark.keyboardAsState
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.rippleClickable
import com.ixterio.compose.preview.SuiPreviewTheme
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.launch
import unnamed.ColorDarkenUtils
import unnamed.SCThemeHolder
import unnamed.ToastUtil

/**
 * Stacks the fixed header (avatar, inviter name, title, book card) above a body chosen by
 * InviteWay.find on inviteWayType. Any result other than REVIEW, BY_ROLE or BY_CODE leaves only
 * the header and the 32dp spacer.
 */
@Composable
fun AcceptInviteScreen(
    vm: AcceptInviteVM,
    inviteInfo: MemberInvite.InviteInfo
) {
    Column(
        modifier = Modifier.background(
            SCThemeHolder.colors.background.page,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The avatar is circle-cropped and uses the shared placeholder drawable until the URL
        // loads.
        Image(
            painter = ImageLoader.loadImagePaint(
                inviteInfo.inviter.image.url,
                placeholder = com.zenlanix.lib.base.R.drawable.icon_avatar_asking
            ) {
                transformations(CircleCropTransformation())
            },
            contentDescription = "",
            modifier = Modifier
                .padding(top = 24.dp)
                .size(48.dp)
        )
        inviteInfo.inviter.let {
            // A remark that is non-null and non-empty replaces the nickname. An empty remark falls
            // back to the nickname, the same as null.
            val inviterName = if (!it.remark.isNullOrEmpty()) {
                it.remark
            } else it.nickname
            Text(
                text = inviterName,
                modifier = Modifier.padding(top = 8.dp),
                color = SCThemeHolder.colors.text.secondary,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Text(
            text = "邀请你加入",
            modifier = Modifier.padding(vertical = 12.dp),
            color = SCThemeHolder.colors.text.primary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
        // The book card has a fixed 98dp height. Its background image is scaled to the card's
        // width, and the row is drawn on top of it inside the same Box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .height(98.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.bg_accept_invite_bookinfo),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth
            )
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // rawThumbnail is used whenever it is non-null, even if it is empty; thumbnail is
                // used only when rawThumbnail is null.
                val bookImg = inviteInfo.bookInfo.rawThumbnail ?: inviteInfo.bookInfo.thumbnail
                // The cover shadow's shape has 3dp corners on the left and 10dp corners on the
                // right, the same two values passed to the book image loader.
                Image(
                    painter = ImageLoader.loadBookImagePaint(
                        bookImg,
                        3f.dp,
                        10.dp,
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .width(50.dp)
                        .height(66.dp)
                        .shadow(
                            6.dp,
                            RoundedCornerShape(3.dp, 10.dp, 10.dp, 3.dp)
                        )
                )
                Column(
                    modifier = Modifier
                        .height(66.dp)
                        .padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = inviteInfo.bookInfo.name,
                        color = SCThemeHolder.colors.text.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // weight(1f) gives this Box whatever height of the 66dp column is left between
                    // the title and the owner row. The template tag is centred vertically in that
                    // space.
                    Box(
                        modifier = Modifier
                            .weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = inviteInfo.bookInfo.templateName,
                            color = SCThemeHolder.colors.text.highlight,
                            modifier = Modifier
                                .border(
                                    1.dp,
                                    ColorDarkenUtils.darken(Color(0xFFFCF0E5)),
                                    RoundedCornerShape(4.dp)
                                )
                                .padding(horizontal = 5.dp, vertical = 1.dp),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // IntrinsicSize.Min sizes the row to its texts, so the 8dp separator spacer is
                    // centred against them instead of stretching.
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The owner label is built from the remark, or from ownerName when the
                        // remark is null or empty, plus a 5-character prefix. It is then cut to 14
                        // characters with no ellipsis. For example, a 12-character name gives 17
                        // characters, so only its first 9 characters show.
                        val ownerName = inviteInfo.bookInfo.let {
                            if (!it.remark.isNullOrEmpty()) {
                                it.remark
                            } else it.ownerName
                        }.let {
                            "账本主人：$it"
                        }.let {
                            if (it.length > 14) {
                                it.substring(0, 14)
                            } else {
                                it
                            }
                        }
                        Text(
                            text = ownerName,
                            color = SCThemeHolder.colors.text.secondary,
                            fontSize = 12.sp
                        )
                        // The separator and member count appear only when the book has more than
                        // one member, so a count of 0 or 1 shows the owner alone.
                        if (inviteInfo.bookInfo.memberNums > 1) {
                            Spacer(
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .width(1.dp)
                                    .height(8.dp)
                                    .background(ColorDarkenUtils.darken(Color(0xFFE6E6E6)))
                            )
                            Text(
                                text = "${inviteInfo.bookInfo.memberNums}人一起记账",
                                color = SCThemeHolder.colors.text.secondary,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
        Spacer(
            modifier = Modifier.height(32.dp)
        )
        when (InviteWay.find(inviteInfo.inviteWayType)) {
            InviteWay.REVIEW -> {
                InviteByReviewContent(vm, inviteInfo)
            }

            InviteWay.BY_ROLE -> {
                InviteByRole(vm, inviteInfo)
            }

            InviteWay.BY_CODE -> {
                InviteByRoleCode(vm, inviteInfo)
            }

            else -> {}
        }
    }
}

/**
 * 加入审核顶部内容
 */
@Composable
fun InviteByReviewContent(vm: AcceptInviteVM, inviteInfo: MemberInvite.InviteInfo) {
    // Both values are read from VM flows. While review is true, the role card, remark field and
    // primary action are locked, and the hurry-up row is shown.
    val selectRole by vm.selectedRole.collectAsState()
    val review by vm.underReviewFlow.collectAsState()

    val existInBook = vm.existInBook
    var remark by remember { mutableStateOf("") }

    // The role shown falls back in order: the role the user picked, then the first entry of
    // existInBook.roles, then a prompt with an empty description. A null desc becomes an empty
    // string, which hides the description line.
    val applyRoleTitleAndDesc = selectRole?.let {
        Pair(first = it.name, second = it.desc ?: "")
    } ?: run {
        existInBook.roles?.firstOrNull()?.let {
            Pair(first = it.name, second = it.desc ?: "")
        } ?: Pair(first = "请选择，不选则由账本主人分配", second = "")
    }
    // The card always gets an onClick, so the arrow is always drawn, but it is clickable only
    // while not under review.
    RoleNameCard(
        cardTitle = "申请角色",
        roleTitle = applyRoleTitleAndDesc.first,
        roleDesc = applyRoleTitleAndDesc.second,
        enable = !review
    ) {
        vm.onClickSelectRole()
    }
    Divider(
        Modifier,
        SCThemeHolder.colors.background.divider,
        0.5.dp,
        24.dp,
    )
    // The field starts from existInBook.remark. Each change is written both to the local
    // remembered remark, which is sent on accept, and back onto existInBook.remark.
    AddRemarkCard(
        defaultText = existInBook.remark ?: "",
        canEdit = !review
    ) {
        remark = it
        existInBook.remark = it
    }
    Box(
        modifier = Modifier
            .height(85.dp)
            .padding(bottom = 8.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The hurry-up flow is collected only inside this branch, so it is read only while the
        // application is under review.
        if (review) {
            val hurryUpAlready by vm.hurryUpSentFlow.collectAsState()
            // After a hurry-up has been sent, the row is disabled and drawn at 30% alpha, and its
            // label switches to the sent text. Clicks are throttled by alphaClick's
            // enabledThrottle.
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .alphaClick(
                        enabled = !hurryUpAlready,
                        enabledThrottle = true,
                    ) {
                        vm.hurryUpReview()
                    }
                    .alpha(if (hurryUpAlready) 0.3f else 1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_alarm),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(14.dp)
                )
                Text(
                    text = if (hurryUpAlready) "已发送" else "催一催",
                    fontSize = 14.sp,
                    color = SCThemeHolder.colors.text.highlight
                )
            }
        }
    }
    // Expiry is checked first, so an expired invite shows the expired label even while under
    // review.
    val buttonText = if (inviteInfo.expired) "邀请已过期"
    else if (review) "审核中"
    else "申请加入"

    // Both flags are true only when the invite is neither expired nor under review. Otherwise the
    // secondary button becomes the my-books button and the primary button is disabled.
    BottomActionCard(
        vm,
        !inviteInfo.expired && !review,
        !inviteInfo.expired && !review,
        buttonText
    ) {
        // The current button label is passed along with the remark to acceptInvite.
        vm.acceptInvite(remark, buttonText)
    }
}

/**
 * 指定角色邀请顶部content展示
 */
@Composable
fun InviteByRole(vm: AcceptInviteVM, inviteInfo: MemberInvite.InviteInfo) {
    var remark = ""
    val applyRoleTitleAndDesc = inviteInfo.role?.name ?: ""
    RoleNameCard(
        cardTitle = "你的角色",
        roleTitle = applyRoleTitleAndDesc,
        roleDesc = inviteInfo.role?.desc ?: ""
    )
    Divider(
        Modifier,
        SCThemeHolder.colors.background.divider,
        0.5.dp,
        24.dp,
    )
    // Each edit replaces the local remark string that the accept lambda below captures.
    AddRemarkCard {
        remark = it
    }
    Spacer(modifier = Modifier.height(93.dp))
    val buttonText = if (inviteInfo.expired) "邀请已过期" else "接受邀请"

    // With no review state here, only expiry controls the buttons: an unexpired invite gets the
    // quit button and an enabled accept button.
    BottomActionCard(
        vm,
        !inviteInfo.expired,
        !inviteInfo.expired,
        buttonText
    ) {
        vm.acceptInvite(remark, buttonText)
    }
}

/**
 * 指定角色邀请码邀请顶部content展示
 */
@Composable
fun InviteByRoleCode(vm: AcceptInviteVM, inviteInfo: MemberInvite.InviteInfo) {
    // roleByCodeFlow holds the role the VM resolved from the code typed in RoleCodeInputCard. It
    // is null until a role is found.
    val codeRoleInfo by vm.roleByCodeFlow.collectAsState()
    var remark by remember { mutableStateOf("") }
    RoleCodeInputCard(vm)
    Divider(
        Modifier,
        SCThemeHolder.colors.background.divider,
        0.5.dp,
        24.dp,
    )
    // While no role has been resolved, a placeholder title is shown with no description.
    val applyRoleTitle = codeRoleInfo?.name ?: "根据邀请码自动识别"

    RoleNameCard(
        cardTitle = "角色",
        roleTitle = applyRoleTitle,
        roleDesc = ""
    )
    Divider(
        Modifier,
        SCThemeHolder.colors.background.divider,
        0.5.dp,
        24.dp,
    )
    AddRemarkCard {
        remark = it
    }
    Spacer(modifier = Modifier.height(37.dp))
    val buttonText = if (inviteInfo.expired) "邀请已过期" else "加入账本"

    // The primary button is enabled only when the invite is unexpired and a role has been
    // resolved, so an incomplete or unknown code cannot be submitted.
    BottomActionCard(
        vm,
        !inviteInfo.expired,
        !inviteInfo.expired && (codeRoleInfo != null),
        buttonText
    ) {
        vm.acceptInvite(remark, buttonText)
    }
}

/**
 * A single row with the title on the left and a right-aligned role name and optional description.
 * The arrow depends only on onClick being non-null, while clickability depends only on enable, so
 * a card can show an arrow yet ignore taps.
 */
@Composable
internal fun RoleNameCard(
    cardTitle: String,
    roleTitle: String,
    roleDesc: String,
    enable: Boolean = false, // 放开的卡片，可点击
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .height(56.dp)
            .rippleClickable(enabled = enable, enabledThrottle = true) { onClick?.invoke() }
            .padding(start = 24.dp, end = 19.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = cardTitle,
            fontSize = 14.sp,
            color = SCThemeHolder.colors.text.label,
        )
        Column(
            modifier = Modifier
                .padding(start = 4.dp)
                .weight(1f),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = roleTitle,
                fontSize = 14.sp,
                color = SCThemeHolder.colors.text.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The description line is omitted for an empty string and is capped at two lines.
            if (roleDesc.isNotEmpty()) {
                Text(
                    text = roleDesc,
                    modifier = Modifier.padding(top = 1.dp),
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 12.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The arrow is added only when an onClick is supplied.
        onClick?.let {
            Image(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .width(7.dp)
                    .height(14.dp),
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null
            )
        }
    }
}

/**
 * Owns the four-slot digit list for the invite code and forwards every change of the joined code
 * to vm.onRoleCodeChange.
 */
@Composable
internal fun RoleCodeInputCard(
    vm: AcceptInviteVM
) {
    Row(
        modifier = Modifier
            .height(56.dp)
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "4位数邀请码",
            fontSize = 14.sp,
            color = SCThemeHolder.colors.text.label,
        )
        Spacer(modifier = Modifier.weight(1f))
        // The list is remembered with exactly four entries; CodeNumContent indexes slots 0 to 3
        // directly.
        val codeNumList = remember {
            mutableStateListOf("", "", "", "")
        }
        // The effect is keyed on the joined string, so it reruns only when the concatenated code
        // changes. Clearing all slots reports an empty string.
        LaunchedEffect(codeNumList.joinToString("")) {
            // reduceRight calls the lambda as (element, accumulator), so str + s keeps slot order.
            // For example, ["1","2","","4"] gives "124", the same as the key.
            vm.onRoleCodeChange(codeNumList.reduceRight { str, s -> str + s })
        }
        CodeNumContent(vm, codeNumList)
    }
}

/**
 * 邀请码输入框
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun CodeNumContent(
    vm: AcceptInviteVM,
    codeNumList: SnapshotStateList<String>,
) {
    // codeError doubles as a flag that the shown digits are wrong and must be wiped on the next
    // tap.
    val needClearCode by vm.codeError.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // One remembered FocusRequester per slot; index i drives the field that shows codeNumList[i].
    val focusRequesters: MutableList<FocusRequester> = remember {
        MutableList(4) {
            FocusRequester()
        }
    }
    // The filter returns true for every touch, so taps never reach the inner fields directly. On
    // ACTION_UP it clears all four slots if codeError is set, resets the flag, and focuses the
    // first empty slot among 0 to 2, or slot 3 when those are filled. For example, ["5","","",""]
    // focuses slot 1. It then asks the software keyboard to show.
    Row(
        modifier = Modifier
            .pointerInteropFilter {
                if (it.action == MotionEvent.ACTION_UP) { // 如果这里续拦截，就是onclick
                    if (needClearCode) {
                        vm.codeError.value = false
                        codeNumList[0] = ""
                        codeNumList[1] = ""
                        codeNumList[2] = ""
                        codeNumList[3] = ""
                    }
                    if (codeNumList[0].isEmpty()){
                        focusRequesters[0].requestFocus()
                    }else if (codeNumList[1].isEmpty()){
                        focusRequesters[1].requestFocus()
                    }else if (codeNumList[2].isEmpty()){
                        focusRequesters[2].requestFocus()
                    }else{
                        focusRequesters[3].requestFocus()
                    }
                    keyboardController?.show()
                }
                return@pointerInteropFilter true
            },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The first slot's delete clears only itself, because there is no earlier slot to move
        // back to.
        NumberTextCard(
            codeNumList[0],
            paddingEnd = 8.dp,
            focusRequester = focusRequesters[0],
            onDeleteAction = {
                if (codeNumList[0].isNotEmpty()) {
                    codeNumList[0] = ""
                }
            }
        ) {
            // A typed digit is stored and focus jumps to slot 1. An empty value clears the slot
            // without moving focus.
            if (it.isEmpty()) codeNumList[0] = ""
            else {
                codeNumList[0] = it
                focusRequesters[1].requestFocus()
            }

        }
        // Backspace on an empty slot clears the previous slot and moves focus there. For example,
        // with ["1","2","",""] and slot 2 focused, backspace empties slot 1 and focuses it.
        NumberTextCard(
            codeNumList[1],
            paddingEnd = 8.dp,
            focusRequester = focusRequesters[1],
            onDeleteAction = {
                if (codeNumList[1].isNotEmpty()) {
                    codeNumList[1] = ""
                } else {
                    codeNumList[0] = ""
                    focusRequesters[0].requestFocus()
                }
            }
        ) {
            if (it.isEmpty()) codeNumList[1] = ""
            else {
                codeNumList[1] = it
                focusRequesters[2].requestFocus()
            }
        }
        NumberTextCard(
            codeNumList[2],
            paddingEnd = 8.dp,
            focusRequester = focusRequesters[2],
            onDeleteAction = {
                if (codeNumList[2].isNotEmpty()) {
                    codeNumList[2] = ""
                } else {
                    codeNumList[1] = ""
                    focusRequesters[1].requestFocus()
                }
            }
        ) {
            if (it.isEmpty()) codeNumList[2] = ""
            else {
                codeNumList[2] = it
                focusRequesters[3].requestFocus()
            }
        }
        // The last slot has no end padding, which keeps the row's trailing edge flush with the
        // card's horizontal padding.
        NumberTextCard(
            codeNumList[3],
            focusRequester = focusRequesters[3],
            onDeleteAction = {
                if (codeNumList[3].isNotEmpty()) {
                    codeNumList[3] = ""
                } else {
                    codeNumList[2] = ""
                    focusRequesters[2].requestFocus()
                }
            }
        ) {
            if (it.isEmpty()) codeNumList[3] = ""
            else {
                // Filling the last slot hides the keyboard and clears focus instead of advancing.
                codeNumList[3] = it
                // 关闭键盘
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        }
    }
}

/**
 * A 32dp rounded box holding a single-character numeric text field. The caller's FocusRequester is
 * attached both to the box and to the field, and the field scrolls itself into view when focused
 * or edited.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun NumberTextCard(
    number: String,
    paddingEnd: Dp = 0.dp,
    focusRequester: FocusRequester,
    onDeleteAction: () -> Unit,
    onNumberValueChange: (String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    Box(
        modifier = Modifier
            .padding(end = paddingEnd)
            .size(32.dp)
            .focusRequester(focusRequester)
            .background(
                SCThemeHolder.colors.background.card,
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // Only the first character of the new text is kept, and only if it parses as an integer.
        // For example, typing 7 after an existing 3 yields "37", which keeps "3", and typing a
        // letter calls nothing, so the slot keeps its old value. An empty value is passed on as
        // "".
        BasicTextField(
            value = number,
            onValueChange = { number ->
                coroutineScope.launch {
                    bringIntoViewRequester.bringIntoView()
                }
                if (number.isNotEmpty()) {
                    number.substring(0, 1).toIntOrNull()?.let {
                        onNumberValueChange(it.toString())
                    }
                } else {
                    onNumberValueChange("")
                }
            },
            modifier = Modifier
                .onKeyEvent {
                    // Backspace triggers the delete callback only when this slot is already empty;
                    // a non-empty slot is cleared through onValueChange instead. Returning true
                    // marks every key event as consumed.
                    if (it.key == Key.Backspace && number.isEmpty()) {
                        onDeleteAction.invoke()
                    }
                    true
                }
                .focusRequester(focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged {
                    // Gaining focus launches bringIntoView so the slot is not hidden behind the
                    // keyboard.
                    if (it.isFocused) {
                        coroutineScope.launch {
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                },
            textStyle = TextStyle(
                color = SCThemeHolder.colors.text.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            ),
            keyboardActions = KeyboardActions(),
            cursorBrush = SolidColor(SCThemeHolder.colors.text.primary)
        )
    }
}

/**
 * A labelled one-line remark field of at most 10 characters. It shows a hint while empty, reports
 * every change to onMarkTextChange, and drops its focus once the keyboard closes after the field
 * was focused.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
internal fun AddRemarkCard(
    defaultText: String = "",
    canEdit: Boolean = true,
    onMarkTextChange: (String) -> Unit,
) {
    // The initial value comes from defaultText only on first composition. A later defaultText does
    // not reset the field.
    var markText by remember {
        mutableStateOf(TextFieldValue(text = defaultText, selection = TextRange.Zero))
    }
    // The effect is keyed on the whole TextFieldValue, so it also runs on the first composition
    // with defaultText and on selection-only changes, reporting the same text again.
    LaunchedEffect(markText) {
        onMarkTextChange(markText.text)
    }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    Row(
        modifier = Modifier
            .height(56.dp)
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "备注",
            fontSize = 14.sp,
            color = SCThemeHolder.colors.text.label,
        )
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            if (markText.text.isEmpty()) {
                Text(
                    text = "输入姓名或称呼，方便账本主人快速审核",
                    fontSize = 14.sp,
                    color = SCThemeHolder.colors.text.hint,
                )
            }
            // needMonitorKeyboard is set only after focus has been gained and bringIntoView has
            // run, so a keyboard that was already closed before then does not clear focus.
            val keyboard by keyboardAsState()
            var needMonitorKeyboard by remember { mutableStateOf(false) }
            // 键盘收起后清除输入框焦点
            if (keyboard == Keyboard.Closed && needMonitorKeyboard) {
                needMonitorKeyboard = false
                focusManager.clearFocus()
            }
            val keyboardController = LocalSoftwareKeyboardController.current
            val maxInputMarkLength = 10
            // Input up to 10 characters is accepted as is. Longer input shows a toast and is cut
            // to its first 10 characters with the cursor at the end, but only if the current text
            // is under 10. For example, pasting 5 characters into 8 gives 13, which is cut to 10.
            // Typing an eleventh character into 10 leaves the text unchanged.
            BasicTextField(
                value = markText,
                onValueChange = {
                    coroutineScope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                    if (it.text.length <= maxInputMarkLength) {
                        markText = it
                    } else {
                        ToastUtil.show("备注字数不能超过10")
                        if (markText.text.length < maxInputMarkLength) {
                            markText = TextFieldValue(
                                text = it.text.substring(0, maxInputMarkLength),
                                selection = TextRange(maxInputMarkLength)
                            )
                        }
                    }
                },
                modifier = Modifier
                    .bringIntoViewRequester(bringIntoViewRequester)
                    .fillMaxWidth()
                    .onFocusChanged {
                        if (it.isFocused) {
                            coroutineScope.launch {
                                bringIntoViewRequester.bringIntoView()
                                needMonitorKeyboard = true
                            }
                        }
                    },
                readOnly = !canEdit,
                textStyle = TextStyle(
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.End
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                    }
                ),
                cursorBrush = SolidColor(SCThemeHolder.colors.text.cursor())
            )
        }
    }
}

/**
 * A secondary button sized to its text and a primary button filling the rest of the row.
 * showExistAction switches the secondary button between quit and going to my books, and
 * actionEnable separately controls the primary button.
 */
@Composable
fun BottomActionCard(
    vm: AcceptInviteVM,
    showExistAction: Boolean,
    actionEnable: Boolean,
    actionText: String,
    onActionClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(start = 32.dp, end = 16.dp, bottom = 28.dp)
            .height(44.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        SuiSecondaryTextButton(
            text = if (showExistAction) "退出" else "我的账本",
            modifier = Modifier
                .fillMaxHeight()
                .padding(end = 24.dp),
            textModifier = Modifier.padding(horizontal = 18.dp),
        ) {
            if (showExistAction) {
                vm.quit()
            } else {
                // 返回我的账本
                vm.goToMyBooks()
            }
        }
        SuiPrimaryTextButton(
            text = actionText,
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            enabled = actionEnable,
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
        ) {
           // The primary click is passed straight to the caller, which decides what accepting
           // means for its invite way.
           onActionClick()
        }
    }
}

/**
 * Previews the code input in light and dark themes with a freshly constructed AcceptInviteVM.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview
@Composable
fun AcceptInviteScreenDemoPreview() {
    SuiPreviewTheme {
        RoleCodeInputCard(AcceptInviteVM())
    }
}

/**
 * Previews a role card with a description and an empty onClick, so the arrow is drawn.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview
@Composable
fun AcceptInviteScreenDemoPreview1() {
    SuiPreviewTheme {
        RoleNameCard(cardTitle = "角色", roleTitle = "管理员", roleDesc = "这是管理员") {
        }
    }
}

/**
 * Previews an empty remark field, which shows the hint text.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview
@Composable
fun AcceptInviteScreenDemoPreview3() {
    SuiPreviewTheme {
        AddRemarkCard {
        }
    }
}
