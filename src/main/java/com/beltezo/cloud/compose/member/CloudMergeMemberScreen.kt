/*
 * Renders a member-merge screen in Jetpack Compose, made of a single member row and the full
 * screen around a member list. MergeMemberUI reads two member lists from MergeMemberVM's flows and
 * the merge button's enabled flag from its LiveData. It passes both lists, held in updated-state
 * wrappers, to MergeMemberLazyColumnContent together with the view model, which fills the list.
 * User actions leave through one onClick callback: the top bar reports -1 and the button reports
 * through OnClickAtZero. MemberItem draws one row with an avatar, an owner tag, a title and
 * optional subtitle, and a fading tick when selected, and reports taps by id.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.compose.components.CircleAvatarWithTag
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.rememberUpdatedState
import com.ixterio.compose.util.ImageLoader
import unnamed.DrawableResources
import com.ixterio.compose.ext.noRippleClickable
import unnamed.SCThemeHolder
import unnamed.getStatusBarHeightDp
import com.ixterio.library.advance.button.SingleButton

/**
 * Draws one 64 dp member row; a tap anywhere on it reports this row's id, and isSelect only shows
 * or hides the trailing tick, so which id is selected is decided by the caller.
 */
@Composable
fun MemberItem(id: String, title: String, subTitle: String?, avatarUrl: String?, isOwner: Boolean, isSelect: Boolean, onClick: (id: String)->Unit){
    val colors = SCThemeHolder.colors

    // SpaceBetween pushes the avatar-and-text group to the start and the tick to the end, and the
    // click goes through the no-ripple handler with throttling enabled.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(colors.bg().page())
            .noRippleClickable(
                enabledThrottle = true,
                onClick = {
                    onClick(id)
                }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The tag reads "主" only when isOwner is true; every other member gets an empty tag
            // string.
            CircleAvatarWithTag(
                imgData = avatarUrl,
                defaultImage = R.drawable.icon_avatar_no_login,
                title = if (isOwner) "主" else "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .height(64.dp),
            )
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Title and subtitle are each capped at 200 dp wide, which leaves room on the row
                // for the tick at the end.
                title2(
                    text = title,
                    modifier = Modifier
                        .widthIn(max = 200.dp),
                    style = TextStyle(
                        color = colors.text().title()
                    )
                )
                // With a null subtitle only the title is drawn, and the column's centred
                // arrangement keeps it vertically centred in the row.
                if (null != subTitle) {
                    caption1(
                        text = subTitle,
                        modifier = Modifier
                            .widthIn(max = 200.dp),
                        style = TextStyle(
                            colors.text().subtitle()
                        )
                    )
                }
            }
        }

        // The tick fades in when isSelect turns true and fades out when it turns false, instead of
        // appearing or vanishing at once.
        AnimatedVisibility(
            visible = isSelect,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The tick shown on the selected row (the screen's avatar singleton lambda, moved here).
            Image(
                painter = ImageLoader.loadImagePaint(DrawableResources.AssistIcons.assistTick),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp, 24.dp)
                    .padding(end = 16.dp), // 添加间距
            )
        }
    }
}

@Composable
fun MergeMemberUI(
    vm: MergeMemberVM,
    onClick: (s: Int) -> Unit
) {
    val ctx = LocalContext.current

    // Both member lists are collected as Compose state, so each new list the view model emits
    // recomposes the screen.
    val member by vm.targetMembers.collectAsState()
    val noRelationMember by vm.sourceMembers.collectAsState()
    // rememberUpdatedState gives the list content a State holder whose value is always the latest
    // collected list, not one captured when the content was built.
    val memberState = rememberUpdatedState(member)
    val noRelationMemberState = rememberUpdatedState(noRelationMember)
    // mergeEnabled is LiveData, so until it first emits, the false initial value keeps the merge
    // button disabled.
    val btnStatus by vm.mergeEnabled.observeAsState(initial = false)

    // Top padding equal to the status bar height keeps the app bar from drawing under the status
    // bar.
    Scaffold(
        Modifier
            .padding(top = ctx.getStatusBarHeightDp()),
        topBar = {
            TopAppBar(
                backgroundColor = SCThemeHolder.colors.bg().page(),
                elevation = 0.dp, contentPadding = PaddingValues(0.dp)
            ) {
                // The top bar content reports its action through the shared callback as
                // onClick(-1).
                with(MergeMemberTopBarContent { onClick(-1) }) { invoke() }
            }
        },
        content = { p ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SCThemeHolder.colors.bg().page()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // weight(1f, false) lets the list take at most the height left above the button
                // without stretching it, so the button sits right under a short list and stays on
                // screen below a long one.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, false)
                        .background(SCThemeHolder.colors.container().listBackground()),

                    ) {
                    // Fills this LazyColumn's scope with entries built from both list states and
                    // the view model.
                    MergeMemberLazyColumnContent(memberState, vm, noRelationMemberState)(this)
                }

                SingleButton(
                    text = "合并成员",
                    enabled = btnStatus,
                    onClick = remember(onClick) { OnClickAtZero { onClick(it) } }
                )
            }
        },
    )
}
