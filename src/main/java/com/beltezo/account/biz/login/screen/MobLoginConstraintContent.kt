/*
 * Lays out the mobile login header inside a ConstraintLayout scope: the area code and phone number
 * as one centered line, followed by a small rounded button that calls onPhoneChangeClick. Each
 * invocation marks the tracker state, resets the scope and creates fresh references. It compares
 * the scope's helper hash before and after, so onHelpersChanged runs only when that hash differs.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.LabelText
import com.pritaro.ui.controls.PrimaryText
import com.ixterio.compose.ext.alphaClick

private class MobLoginConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val uiState: MobLoginUiState,
    private val onPhoneChangeClick: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        val helpersHashCode: Int = scope.helpersHashCode
        // Clearing the scope first keeps references from the previous composition from piling up,
        // and the hash is read before this so it reflects the old set.
        scope.reset()
        val (showAreaNumTextRef, procotolTextRef) = scope.createRefs()
        with(scope) {
            PrimaryText(
                text = "${uiState.phoneAreaCode} ${uiState.phoneNumText}",
                modifier = Modifier.constrainAs(showAreaNumTextRef) {
                    linkTo(
                        start = parent.start,
                        end = parent.end,
                        startMargin = 0.dp,
                        endMargin = 0.dp
                    )
                }
            )
            Box(modifier = Modifier
                .size(44.dp, 25.dp)
                .background(SCTheme.colors.background.primary, RoundedCornerShape(50.0f))
                .alphaClick(
                    enabled = true,
                    useThrottle = true,
                    onClick = onPhoneChangeClick
                )
                .constrainAs(procotolTextRef) {
                    // The button sits 4 dp after the text's end and is centered vertically by
                    // linking both its top and bottom to the parent.
                    start.linkTo(anchor = showAreaNumTextRef.end, margin = 4.dp)
                    top.linkTo(anchor = parent.top, margin = 0.dp)
                    bottom.linkTo(anchor = parent.bottom, margin = 0.dp)
                },
                contentAlignment = Alignment.Center
            ) {
                LabelText(text = uiState.changePhoneNumText)
            }
        }
        if (scope.helpersHashCode != helpersHashCode) {
            // SideEffect defers the callback until this composition has been applied.
            SideEffect(onHelpersChanged)
        }
    }
}
