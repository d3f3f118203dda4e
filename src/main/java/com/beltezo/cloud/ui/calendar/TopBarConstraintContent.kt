/*
 * Composable content for a top-bar ConstraintLayout. Each pass marks contentTracker, records the
 * composition source and resets the layout scope, then creates three refs. It places a title, an
 * arrow that rotates when isExpendArrow is true and, while isLoading is true, a spinning loading
 * icon, each constrained relative to the title. Finally it registers a TopBarSideEffect with the
 * scope, start, end and channel.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.beltezo.cloud.R
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.foundation.icon.Icons

import kotlinx.coroutines.channels.Channel

class TopBarConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val title: String,
    private val isExpendArrow: Boolean,
    private val isLoading: Boolean
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        // When (changed and 3) is 2 and the composer allows skipping, the body is not re-run;
        // skipToGroupEnd at the bottom keeps the composer's position consistent.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            contentTracker.value = Unit
            // Only a run that finds Unknown sets Content; any other value already present is left
            // as it is.
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Resetting before createRefs clears the previous pass's references and constraints,
            // so refs are rebuilt rather than accumulated.
            scope.reset()
            composer.startReplaceGroup(-80230139)
            // iconLoadingRef is constrained only in the loading branch; when isLoading is false it
            // stays unused.
            val (titleRef, iconLoadingRef, iconRef) = scope.createRefs()
            val textColor = SCTheme.color.textColors().titleColor()
            val textStyle = TextStyle(
                color = textColor,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            val constraintSetBlock = TopBarTitleConstraint
            StyledText(
                title,
                with(scope) { Modifier.constrainAs(titleRef, constraintSetBlock) },
                textStyle,composer,
                0,
                0
            )


            Spacer(Modifier.width(4.dp),composer,6)
            // Animates between 0 and 180 each time isExpendArrow flips; the current value goes
            // through rotateAngle before being passed to rotate.
            val rotateProgress: State<Float> = animateFloatAsState(
                targetValue = if (isExpendArrow) 180f else 0f,
                label = "rotateProgress",
            )
            val painter = painterResource(Icons.Assist.triangleDownIcon())
            Icon(painter, "月份日期选择器",
                modifier = with(scope) {
                    // The arrow is sized and rotated first, then positioned by
                    // TopBarIconConstraint relative to titleRef.
                    Modifier
                        .size(8.dp)
                        .rotate(rotateAngle(rotateProgress))
                        .constrainAs(iconRef, TopBarIconConstraint(titleRef))
                },
                tint = SCTheme.color.iconColors().arrowColor()
            )

            // Both branches open and close a group, each with its own key, so the composer can
            // tell which branch ran. When loading stops, the spinner's remembered transition is
            // dropped.
            if (isLoading){
                composer.startReplaceGroup(-78884740)
                val infiniteTranslation = rememberInfiniteTransition(null,composer,0,1)
                // Goes from 0 to 360 in 700 ms with linear easing, then restarts, giving a steady
                // spin. The trailing integers are change flags for the composer.
                val loadinnnnnng = infiniteTranslation.animateValue(
                    0f, 360f, Float.Companion.VectorConverter, infiniteRepeatable(
                        tween(700,
                            easing = LinearEasing,
                        )
                    ),"loadinnnnnng",composer,
                    InfiniteRepeatableSpec.`$stable` shl 12 or 0x301b0 or InfiniteTransition.`$stable`,0
                )
                Icon(
                    painter = painterResource(R.drawable.ic_circle_loading),
                    contentDescription = null,
                    modifier = with(scope) {
                        // Unlike the arrow, the spinner is constrained before it is rotated and
                        // sized; TopBarLoadingConstraint places it relative to titleRef.
                        Modifier
                            .constrainAs(iconLoadingRef, TopBarLoadingConstraint((titleRef)))
                            .rotate(loadingAngle(loadinnnnnng))
                            .size(16.dp)
                    },
                )
                composer.endReplaceGroup()
            }else{
                composer.startReplaceGroup(-105614676)
                composer.endReplaceGroup()
            }
            // Closes the group opened before createRefs, after both loading branches and before
            // the side effect is registered.
            composer.endReplaceGroup()
            // SideEffect runs its block after each successful composition, so TopBarSideEffect
            // sees the refs and constraints built in this pass.
            SideEffect(TopBarSideEffect(scope, start, end, channel),composer,0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
