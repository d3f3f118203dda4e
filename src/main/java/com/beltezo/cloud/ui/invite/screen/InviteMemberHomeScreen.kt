/*
 * Shows the member-invite flow as a bottom sheet over a tappable scrim, choosing the dialog from
 * the view model's current invite state. Each state emission recomposes the sheet and swaps its
 * content. Back buttons call the view model's onBack, while close buttons and scrim taps call
 * dismissInviteDialog. The sheet slides up once on first composition and stays put as its content
 * changes, and view events are logged for the sheet and for some individual dialogs.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBar
import com.ixterio.compose.components.DialogContent
import com.ixterio.compose.components.DialogContentWithTip
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.cometengine.core.runtime.EventReportEffect

import unnamed.EventTracker
import unnamed.SCThemeHolder

// Bottom sheet container that shows the dialog matching the current invite state
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun InviteMemberHomeScreen(vm: InviteMemberVM) {
    // Collected as Compose state, so each new invite state recomposes the when block below and
    // replaces the dialog content.
    val uiState = vm.inviteStateView.collectAsState()
    // One lambda is shared by every back button, so all back navigation goes through vm.onBack.
    val closeInvite = { vm.onBack() }

    EventReportEffect(key = vm.hashCode()) {
        EventTracker.logView("成员邀请_邀请或创建成员弹窗")
    }
    // Starting at false with a target of true makes AnimatedVisibility run its enter slide on
    // first composition; remember keeps the same state across recompositions, so changing the
    // invite state does not replay the slide.
    val transitionState = remember {
        MutableTransitionState(false).apply {
            targetState = true
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomStart
    ) {
        // Full-size layer drawn under the sheet; a tap outside the sheet lands here and dismisses
        // the whole dialog.
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xAA000000))
                .noRippleClickable(enabledThrottle = true) {
                    vm.dismissInviteDialog()
                }
        )
        // The Box aligns its content to BottomStart, so the sheet sits at the bottom; the
        // zero-elevation shadow with clip only rounds the top two corners.
        AnimatedVisibility(
            modifier = Modifier
                .shadow(
                    elevation = 0.dp,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
                    clip = true
                )
                // consumes clicks so they don't reach the background scrim
                .noRippleClickable {

                },
            visibleState = transitionState,
            enter = slideInVertically(animationSpec = tween()) { it },
            exit = fadeOut()
        ) {
            // Default, ExpirePicker and Idle are matched by equality, while SelectByRole and
            // SelectByRoleCode are matched by type because they carry data.
            when (uiState.value) {
                InviteMemberVM.InviteState.Default -> {
                    DialogContent(
                        title = "邀请或创建成员",
                        showClose = true,
                        onClose = { vm.dismissInviteDialog() }
                    ) b@{
                        // The notification bar sits above the invite content, and its bottom
                        // padding keeps it apart from that content.
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            NotificationBar(
                                positionID = "YQCJCYTZL",
                                paddingValues = PaddingValues(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 8.dp)
                            )
                            // The view model is passed down, so actions in this screen can move
                            // the invite state to another branch.
                            InviteMemberScreen(vm)
                        }
                    }
                }
                is InviteMemberVM.InviteState.SelectByRole -> {
                    // The theme colour is read in composable scope, before the dialog's content
                    // lambda, and passed in as the tip colour.
                    val color = SCThemeHolder.colors.textColors().tipColor()
                    DialogContentWithTip(
                        "选择角色",
                        showBack = true,
                        onClose = { vm.dismissInviteDialog() },
                        onBack = closeInvite,
                        tipMessage = "若选择付费角色，好友加入成功后，才扣除香蕉贝",
                        tipMessageColor = color
                    ) b@ {
                        // Logged once when this content block enters composition.
                        LaunchedEffect(Unit) {
                            EventTracker.logView("成员邀请_选择角色浮层")
                        }
                        // Collected inside the content lambda, so a role selection recomposes this
                        // block without the outer state changing.
                        val selectedRoleValue by vm.selectedRoleView.collectAsState()
                        InviteSelectByRoleScreen(
                            selectedRole = selectedRoleValue,
                            bookRoleList = ((uiState.value as? InviteMemberVM.InviteState.SelectByRole)?.bookRoleList)
                                ?: emptyList(),
                            onRoleSelected = { vm.onRoleSelected(it) }
                        )
                    }
                }

                is InviteMemberVM.InviteState.SelectByRoleCode -> {
                    EventTracker.logView("成员邀请_选择角色邀请码弹窗")
                    DialogContent(
                        title = "选择角色",
                        showBack = true,
                        onBack = closeInvite
                    ) {
                        // The same safe-cast re-read applies here; if the cast fails, a
                        // default-constructed InviteRoleCode is used instead.
                        InviteSelectByRoleCodeScreen(
                            vm = vm,
                            inviteRoleCode = ((uiState.value as? InviteMemberVM.InviteState.SelectByRoleCode)?.inviteRoleCode)
                                ?: MemberInvite.InviteRoleCode()
                        )
                    }
                }

                InviteMemberVM.InviteState.ExpirePicker -> {
                    DialogContent(
                        title = "邀请链接有效期",
                        showBack = true,
                        onBack = closeInvite
                    ) {
                        // The expiry picker gets the view model and talks to it directly.
                        InviteExpireTimeSelectScreen(vm)
                    }
                }

                // Idle, and any state not matched above, leaves the animated container empty, so
                // only the scrim shows.
                InviteMemberVM.InviteState.Idle -> Unit
                else -> Unit
            }

        }
    }

}
