/*
 * Builds the accept-invite page: a dimmed background with the book's title bar, the inviter's
 * avatar and the book image, plus a bottom panel that slides up after the page first appears. What
 * the panel shows follows the view model's pageState. While idle it shows the invite details. Once
 * accepted it shows a join-success screen. When a role must be picked it shows a role picker
 * dialog. User actions go back to the view model, and the background reads vm.inviteInfo and
 * vm.bookBgUrl directly rather than through pageState.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.cloud.ui.invite.vm.AcceptInviteVM
import com.ixterio.cometengine.ui.components.TopNavigationBar
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.compose.components.DialogContent
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.delay
import unnamed.CloudScreenUtils
import unnamed.getStatusBarHeightDp

@Composable
fun AcceptInviteHomeScreen(vm: AcceptInviteVM) {
    // collectAsState recomposes the panel on every pageState emission, and the when below switches
    // on this value.
    val uiState by vm.pageState.collectAsState()

    val backAction: () -> Unit = {
        vm.onBack()
    }

    // showContent starts false, so the panel is hidden until the effect below sets it.
    var showContent by remember { mutableStateOf(false) }
    // Keyed on Unit, this effect runs once per entry into composition, so recompositions never
    // restart the 500 ms wait or replay the slide-in.
    LaunchedEffect(Unit) {
        delay(500)
        showContent = true
    }

    Box(
        modifier = Modifier.fillMaxSize()
            .padding(
                bottom = with(LocalDensity.current) {
                    // The status bar height is converted from pixels to dp with the current
                    // density, so the panel's bottom edge sits that far above the bottom of the
                    // Box.
                    CloudScreenUtils.getStatusBarHeight(LocalContext.current).toDp()
                }
            ),
        contentAlignment = Alignment.BottomStart
    ) {
        // The background is placed first so the animated panel is drawn on top of it inside the
        // Box.
        HomeBackgroundContent(vm)
        //从底部弹出内容
        AnimatedVisibility(
            modifier = Modifier.shadow(0.dp, shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp), clip = true),
            visible = showContent,
            enter = slideInVertically(
                animationSpec = tween()
            ) {
                it   // starts one full height below its final position
            }
        ) {
            when (uiState) {
                AcceptInviteVM.UiState.Idle -> {
                    AcceptInviteScreen(vm, vm.inviteInfo)
                }

                AcceptInviteVM.UiState.Accepted -> {
                    // Keyed on Unit, the success event is logged once each time the Accepted
                    // branch enters composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        vm.logEventDirect("成员邀请_加入账本成功弹窗", vm.customJson)
                    }
                    val firstRoleName = vm.acceptResult?.getFirstRoleName()
                    // A null acceptResult or an empty first role name sends the user to the book
                    // list; otherwise closing opens the book itself.
                    val onClose: () -> Unit = {
                        if (firstRoleName.isNullOrEmpty()) {
                            vm.goToMyBooks()
                        } else {
                            vm.navBookMain()
                        }
                    }
                    val inviteData = vm.inviteInfo
                    // BY_ROLE and BY_CODE show the same success screen, using an empty name when
                    // there is none; any other invite way leaves the panel empty.
                    when (InviteWay.find(inviteData.inviteWayType)) {
                        InviteWay.BY_ROLE -> {
                            JoinBookSuccessScreen(firstRoleName ?: "", onClose)
                        }
                        InviteWay.BY_CODE -> {
                            JoinBookSuccessScreen(firstRoleName ?: "", onClose)
                        }
                        else -> {
                        }
                    }
                }

                is AcceptInviteVM.UiState.SelectRole -> {
                    DialogContent(title = "选择角色", showClose = true, onBack = backAction) {
                        // The selected role comes from its own flow, separate from pageState, and
                        // feeds the picker's highlight.
                        val selectedRole by vm.selectedRoleFlow.collectAsState()
                        // uiState is a delegated property, so the is-check above does not
                        // smart-cast it; the as? cast recovers the role list, and the picker falls
                        // back to an empty list.
                        val selectRoleUi = uiState as? AcceptInviteVM.UiState.SelectRole
                        InviteSelectByRoleScreen(
                            bookRoleList = selectRoleUi?.bookRoleList ?: emptyList(),
                            selectedRole = selectedRole,
                            onRoleSelected = {
                                vm.onRoleSelected(it)
                            }
                        )
                    }
                }

                else -> {
                }
            }
        }
    }
}

@Composable
fun HomeBackgroundContent(vm: AcceptInviteVM) {
    val inviteInfo = vm.inviteInfo
    val context = LocalContext.current
    CulEngineTheme(false) {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            // The top padding pushes the title bar below the status bar.
            Column(
                Modifier.fillMaxSize()
                    .padding(
                        top = context.getStatusBarHeightDp()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TopNavigationBar(
                    title = inviteInfo.bookInfo.name,
                    memberAvatarUrls = listOf(
                        inviteInfo.inviter.image.url
                    )
                )
                Image(
                    painter = ImageLoader.loadImagePaint(vm.bookBgUrl),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
            }
            // Drawn after the Column and filling the whole Box, this spacer lays a translucent
            // black scrim over the background so the panel stands out.
            Spacer(
                modifier = Modifier.fillMaxSize()
                    .background(Color(0xAA000000))
            )
        }
    }
}
