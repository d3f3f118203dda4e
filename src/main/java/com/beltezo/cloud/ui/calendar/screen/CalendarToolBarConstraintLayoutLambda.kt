/*
 * Draws the calendar toolbar's children inside a ConstraintLayout scope. A back icon sits at the
 * start, and a clickable title row with a collapse arrow is centred. A spinning loading icon
 * appears just left of the title while loading. A bordered "today" button sits at the end when the
 * selected day is not the current day. UI state is read through readToolBarUiState, and actions go
 * to the view model or the onTitleClick callback. The scope's helpersHashCode is compared before
 * and after building, and onHelpersChanged fires if it moved.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.compose.ext.alphaClick
import unnamed.AppIcons
import unnamed.SCThemeHolder

/**
 * Must be invoked from within the ConstraintLayout content, because every constrainAs call and ref
 * belongs to the scope it holds.
 */
class CalendarToolBarConstraintLayoutLambda(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val vm: CalendarTransVM,
    private val uiStateDelegate: State<Any?>,
    private val onTitleClick: () -> Unit,
    private val title: String,
    private val collapse: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The hash is captured before reset so the check at the end can see whether this pass
        // changed the helpers.
        val helpersHashCode = scope.helpersHashCode
        // Reset clears the previous pass's refs and constraints, so createRefs hands out a fresh
        // set on every recomposition.
        scope.reset()
        val refs = scope.createRefs()
        // refShare is used only by the loading indicator.
        val (refBack, refShare, refTitleLine, refToday) = refs
        val backPainter = painterResource(AppIcons.CommonIcons.back)
        val colors = SCThemeHolder.colors.text
        Image(
            painter = backPainter,
            contentDescription = null,
            modifier = with(scope) {
                // Pinned to the parent's start and centred vertically. Clicking it calls
                // vm.dispatchRefresh.
                Modifier.constrainAs(refBack) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }
            }
                .size(24.dp)
                .alphaClick(true, true) { vm.dispatchRefresh() },
            colorFilter = ColorFilter.tint(colors.main)
        )
        // The transition and painter are created only inside this branch, so they leave
        // composition once loading ends.
        if (readToolBarUiState(uiStateDelegate).isLoading) {
            val transition = rememberInfiniteTransition()
            // The angle runs linearly from 0 to 360 over 700 ms and restarts. For example, at 350
            // ms the icon is turned 180 degrees.
            val rotate by transition.animateValue(
                0.0f,
                360.0f,
                Float.VectorConverter,
                infiniteRepeatable(
                    tween(
                        durationMillis = 700,
                        easing = LinearEasing
                    )
                )
            )
            val icLoading = painterResource(R.drawable.ic_circle_loading)
            // Loading indicator sits just before the title line
            val shareModifier = with(scope) {
                // Constrained to the title line rather than the parent, so it follows the title as
                // its width changes.
                Modifier.constrainAs(refShare) {
                    end.linkTo(refTitleLine.start)
                    centerVerticallyTo(refTitleLine)
                }
            }
                .offset(y = 1.dp)
                .padding(end = 4.dp)
                .rotate(rotate)
                .size(16.dp)
            Image(
                painter = icLoading,
                contentDescription = null,
                modifier = shareModifier,
                colorFilter = null
            )
        }
        val toolBarClickModifier = with(scope) {
            // The click modifier is applied before constrainAs, so the whole row, including the
            // arrow, responds to the tap.
            Modifier.alphaClick(true, true) { onTitleClick() }
                .constrainAs(refTitleLine) {
                    // Centred on both axes of the parent, so the side items never shift the title.
                    centerTo(parent)
                }
        }
        Row(
            modifier = toolBarClickModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Kept to one line, and ellipsized when it is too long.
            Text(
                text = title,
                color = colors.main,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The target is 0 degrees when collapsed and 180 when expanded. A change of collapse
            // animates between the two instead of jumping.
            val collapseState = animateFloatAsState(
                if (collapse) 0.0f else 180.0f,
            )
            val collapsePainter = painterResource(AppIcons.AssistIcons.collapse)
            Image(
                painter = collapsePainter,
                contentDescription = null,
                modifier = Modifier.padding(start = 4.dp)
                    .rotate(collapseState.value)
                    .size(8.dp),
                colorFilter = ColorFilter.tint(colors.main)
            )
        }
        // The today button is shown only when the selected day differs from the current day.
        // Tapping it calls vm.backToToday.
        if (!readToolBarUiState(uiStateDelegate).selectedDay.isCurrentDay()) {
            Box(
                modifier = with(scope) {
                    Modifier.constrainAs(refToday) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                }
                    .padding(end = 4.dp)
                    .alphaClick(true, true) { vm.backToToday() }
                    .size(40.dp, 27.dp)
                    .border(
                        0.5.dp,
                        SCThemeHolder.colors.line.main,
                        RoundedCornerShape(15.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "今天",
                    color = colors.accent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // The current-day flag is passed first, and the block reports the today button's exposure
        // event.
        EventReportEffect(
            readToolBarUiState(uiStateDelegate).selectedDay.isCurrentDay(),
            {
                // The check is repeated inside the block, so the event is tracked only when the
                // today button is actually shown.
                if (!readToolBarUiState(uiStateDelegate).selectedDay.isCurrentDay()) {
                    vm.trackEvent("记账日历页_右上角_今天按钮_曝光")
                }
            }
        )
        // Calling onHelpersChanged only on a real hash change avoids notifying on every
        // recomposition.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
