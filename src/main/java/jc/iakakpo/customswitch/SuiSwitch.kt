/*
 * Draws a pill-shaped on/off switch whose track colour and knob position animate between two
 * SwitchState values. The checked state lives inside the composable: it is seeded from isChecked
 * at first composition and afterwards changed only by taps. A tap flips that state and reports the
 * new value through onCheckChanged. The change drives one updateTransition that animates both the
 * track colour and the knob's horizontal offset.
 */
package jc.iakakpo.customswitch

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.ColorTheme

@Composable
fun SuiSwitch(
    modifier: Modifier = Modifier,
    enabledColor: Color = ColorTheme.getColorSlot48(),
    disabledColor: Color = ColorTheme.getColorSlot26(),
    sizeWidth: Dp = 44.dp,
    sizeHeight: Dp = 24.dp,
    roundCardSize: Dp = 20.dp,
    isChecked: Boolean = false,
    onCheckChanged : (Boolean) -> Unit
){

    // Remembered without a key, so only the first isChecked value is read; later changes to that
    // argument leave the displayed state unchanged.
    val currentSwitchState = remember {
        mutableStateOf(
            if (!isChecked) SwitchState.NOT_ENABLED else SwitchState.IS_ENABLED
        )
    }
    // Both colours are captured at first composition in the same way, so new enabledColor or
    // disabledColor arguments are not picked up afterwards.
    val disabledState = remember {
        mutableStateOf(disabledColor)
    }
    val enabledState = remember {
        mutableStateOf(enabledColor)
    }
    val transitionState = currentSwitchState.value
    // Setup transition and animate all state values
    val transition = updateTransition(
        transitionState, label = "SwitchState"
    )
    // Animate the background color
    val backgroundCardColor = transition.animateColor(transitionSpec = {
        tween(
            durationMillis = 200,
            easing = FastOutLinearInEasing
        )
    }, label = "") {
        // Any state other than IS_ENABLED uses the disabled colour; the colour fades over 200 ms
        // while the knob slides over 150 ms.
        when(it){
            SwitchState.IS_ENABLED -> enabledState.value
            else -> disabledState.value
        }
    }
    // Discontinue the ripple effect on switch click
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Rebuilt only when the state holder or the callback's identity changes, so passing a new
    // lambda on each recomposition recreates it.
    val onClick = remember(currentSwitchState, onCheckChanged) {
        {
            val switchState = currentSwitchState.value
            // The callback receives the value being switched to and runs before the state is
            // written, so during the callback the old state is still current.
            val newState = if (switchState == SwitchState.NOT_ENABLED) {
                onCheckChanged(true)
                SwitchState.IS_ENABLED
            } else {
                onCheckChanged(false)
                SwitchState.NOT_ENABLED
            }
            currentSwitchState.value = newState
        }
    }

    // Clicks are handled by this outer box with indication set to null, so taps show no ripple.
    Box(
        Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .indication(
                MutableInteractionSource(), ripple(
                    bounded = true,
                    radius = 100.dp,
                    color = Color.Transparent
                )
            )
    ) {
        BoxWithConstraints(
            modifier = modifier
                .width(sizeWidth)
                .height(sizeHeight)
                .indication(
                    MutableInteractionSource(), null
                ) // indication removed customize ripple
                .background(
                    backgroundCardColor.value, RoundedCornerShape(100)
                ), contentAlignment = Alignment.CenterStart
        ) {
            // Slide the knob from the start to the end of the track
            val xOffset by transition.animateDp(transitionSpec = {
                tween(
                    durationMillis = 150,
                    easing = LinearOutSlowInEasing
                )
            }, label = "xOffset") {
                when (it) {
                    SwitchState.NOT_ENABLED -> 0.dp
                    // Travel is the track width minus the knob and its 2 dp padding on each side;
                    // with the defaults, 44 - 20 - 4 gives 20 dp, leaving the knob 2 dp from the
                    // end edge.
                    SwitchState.IS_ENABLED -> sizeWidth - roundCardSize - 4.dp
                }
            }
            // White round knob with no visible border or elevation, sized by roundCardSize; the
            // track must be at least roundCardSize plus 4 dp wide for the enabled offset to stay
            // non-negative.
            Card(
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .size(roundCardSize)
                    .offset(x = xOffset, y = 0.dp),
                shape = RoundedCornerShape(100),
                backgroundColor = Color.White,
                border = BorderStroke(0.dp, Color.LightGray),
                elevation = 0.dp
            ) { }
        }
    }
}
