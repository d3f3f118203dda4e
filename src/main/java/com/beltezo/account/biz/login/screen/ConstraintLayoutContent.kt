/*
 * Builds the content of a hand-wired constraint layout: a centered phone number with a tappable
 * change pill linked after its end. Each composition writes contentTracker, marks the composition
 * source, and rebuilds the references in scope. Once the composition is applied, it clones the
 * scope's container into a raw constraint set. The first set seeds both the start and end states,
 * and each later set is sent to the channel for a consumer.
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
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.BodyText
import com.pritaro.ui.controls.LabelText
import kotlinx.coroutines.channels.Channel

@Composable
internal fun ConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    uiState: MobLoginUiState,
    onPhoneChangeClick: () -> Unit,
) {
     // This tracker is written on every composition, so anything that reads it is invalidated.
     contentTracker.value = Unit
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    scope.apply {
        // Clears the references left by the previous composition before new ones are created.
        reset()
        val (anchor0, anchor1) = createRefs()
        BodyText(
            uiState.phoneAreaCode + " " + uiState.phoneNumText,
            Modifier.constrainAs(anchor0, CenterConstraint.instance)
        )
        val box = Modifier
            .size(44.dp, 25.dp)
            .background(
                color = SCTheme.colors.button.background,
                shape = RoundedCornerShape(50f)
            )
            .alphaClick(onClick = onPhoneChangeClick)
        Box(
            modifier = box.constrainAs(anchor1) {
                // Only the start edge is linked, 6 dp after the label's end, and no other edge of
                // the pill is constrained here.
                this.start.linkTo(anchor0.end, margin = 6.dp)
            },
            contentAlignment = Alignment.Center
        ) {
            LabelText(uiState.changePhoneNumText)
        }
        // Publishes the constraint set built in this composition once it is applied.
        SideEffect {
            val constraintSet2 = RawConstraintSet(containerObject.clone())
            if (start.value == null || end.value == null) {
                start.value = constraintSet2
                end.value = constraintSet2
            } else {
                // trySend does not suspend, so a set the channel cannot accept is not delivered.
                channel.trySend(constraintSet2)
            }
        }
    }
}
