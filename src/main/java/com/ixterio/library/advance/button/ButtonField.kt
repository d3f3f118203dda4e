/*
 * Builds dialog button rows with Jetpack Compose. SingleButton, DualButton, ButtonFiled003 and
 * ButtonFiled005 each place library buttons inside one shared full-width, 60dp-high centered row,
 * with fixed-width spacers between neighbouring buttons. StackedButton uses its own 76dp column
 * instead. Callers pass text, per-button enabled flags and click lambdas straight through, and no
 * state is kept here. The preview functions call these components with most flags set to false, so
 * the IDE renders the disabled look.
 */
package com.ixterio.library.advance.button

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.SuiLoadingButton
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton

/**
 * 利用给定的[horizontalPadding]横向边距统一组件样式
 */
@Composable
private fun ButtonContainerComponent(
    horizontalPadding: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit,
) {
    // Fills the width at a fixed 60dp height. Padding comes after height, so it narrows the space
    // for children without changing the row height. Children are centered on both axes, so
    // fixed-width groups sit in the middle with equal space on each side.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(60.dp)
        .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content)
}


/**
 * 常规弹窗-按钮组件-按钮001
 */
@Composable
@Preview(name = "常规弹窗-按钮组件-按钮001")
fun SingleButton(
    text: String = "常规弹窗-按钮组件-按钮001",
    enabled: Boolean = true,
    horizontalPadding: Dp = 40.dp,
    onClick: () -> Unit = {}
) {
    // Because the button fills the padded row, its width is the row width minus twice the padding.
    // With the 40dp default on a 360dp-wide row, that gives 360 - 80 = 280dp.
    ButtonContainerComponent(horizontalPadding) {
        SuiPrimaryTextButton(
            text,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            enabled = enabled,
            onClick = onClick
        )
    }
}


/**
 * 常规按钮-按钮组件-按钮002
 */
@Composable
fun DualButton(
    secondaryText: String = "次级按钮",
    primaryText: String = "主按钮",
    secondaryEnabled: Boolean = true,
    primaryEnabled: Boolean = true,
    onSecondaryClick: () -> Unit = {},
    onPrimaryClick: () -> Unit = {}
) {
    // No padding is passed, so the container uses 0dp. The fixed widths add up to 100 + 8 + 235 =
    // 343dp, which is centered as one block.
    ButtonContainerComponent {
        SuiSecondaryTextButton(
            secondaryText,
            modifier = Modifier
                .width(100.dp)
                .height(44.dp),
            enabled = secondaryEnabled,
            onClick = onSecondaryClick
        )
        // Puts an 8dp gap between the secondary and primary buttons.
        ButtonMarginSpacer(8.dp)
        SuiPrimaryTextButton(
            primaryText,
            modifier = Modifier
                .width(235.dp)
                .height(44.dp),
            enabled = primaryEnabled,
            onClick = onPrimaryClick
        )
    }

}

@Composable
@Preview(name = "常规按钮-按钮组件-按钮002")
fun ButtonFiled002Preview() {
    // The arguments are positional. The two booleans map to secondaryEnabled and primaryEnabled,
    // so both buttons preview as disabled.
    DualButton("次级", "主要", false, false)
}


/**
 * 常规按钮-按钮组件-按钮003
 */
@Composable
fun ButtonFiled003(
    secondaryText1: String,
    secondaryText2: String,
    primaryText: String,
    secondaryEnabled1: Boolean = true,
    secondaryEnabled2: Boolean = true,
    primaryEnabled: Boolean = true,
    onSecondaryClick1: () -> Unit = {},
    onSecondaryClick2: () -> Unit = {},
    onPrimaryClick: () -> Unit = {}
) {
    // The fixed widths add up to 100 + 4 + 100 + 4 + 135 = 343dp. That matches DualButton's total,
    // so both layouts take the same row width.
    ButtonContainerComponent {
        SuiSecondaryTextButton(
            secondaryText1,
            modifier = Modifier
                .width(100.dp)
                .height(44.dp),
            enabled = secondaryEnabled1,
            onClick = onSecondaryClick1
        )
        ButtonMarginSpacer(4.dp)
        SuiSecondaryTextButton(
            secondaryText2,
            modifier = Modifier
                .width(100.dp)
                .height(44.dp),
            enabled = secondaryEnabled2,
            onClick = onSecondaryClick2
        )
        ButtonMarginSpacer(4.dp)
        SuiPrimaryTextButton(
            primaryText,
            modifier = Modifier
                .width(135.dp)
                .height(44.dp),
            enabled = primaryEnabled,
            onClick = onPrimaryClick
        )
    }
}


@Composable
@Preview(name = "常规按钮-按钮组件-按钮003")
fun ButtonFiled003Preview() {
    // The three booleans map in order to secondaryEnabled1, secondaryEnabled2 and primaryEnabled,
    // so all three buttons preview as disabled.
    ButtonFiled003("次级1", "次级2", "主要", false, false, false)
}


/**
 * 常规按钮-按钮组件-按钮004
 */
@Composable
fun StackedButton(
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The 76dp column stacks an 8dp spacer and a 44dp button from the top. That leaves 76 - 8 - 44
    // = 24dp empty below the button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.fillMaxWidth().height(8.dp))
        SuiPrimaryTextButton(
            text,
            modifier = Modifier
                .height(44.dp)
                .width(235.dp),
            enabled = enabled,
            onClick = onClick
        )
    }

}

@Composable
@Preview(name = "常规按钮-按钮组件-按钮004")
fun ButtonFiled004Preview() {
    // The second positional argument is enabled, so the preview shows the disabled state.
    StackedButton(
        "主要",
        false
    )
}


/**
 * 常规按钮-按钮组件-按钮005
 */
@Composable
fun ButtonFiled005(
    text: String,
    modifier: Modifier = Modifier.size(296.dp, 44.dp),
    initialValue: Float = 0f,
    targetValue: Float = 360f,
    animation: DurationBasedAnimationSpec<Float> = tween(
        durationMillis = 1000, easing = LinearEasing
    ),
    repeatMode: RepeatMode = RepeatMode.Restart,
) {

    // The size modifier, the start and end values, the animation spec and the repeat mode are all
    // forwarded unchanged. With the defaults, the value runs linearly from 0 to 360 over 1000ms
    // and restarts on each cycle. The trailing lambda passed here is empty.
    ButtonContainerComponent {
        SuiLoadingButton(
            text = text,
            modifier = modifier,
            initialValue = initialValue,
            targetValue = targetValue,
            animation = animation,
            repeatMode = repeatMode,
        ) { }
    }


}


@Composable
@Preview(name = "常规按钮-按钮组件-按钮005")
fun ButtonFiled005Preview() {
    ButtonFiled005("加载中...")
}


/**
 * 按钮组件的间隔组件，默认产生的组件按钮之间的间隔为[marginHorizontal]
 */
@Composable
private fun ButtonMarginSpacer(marginHorizontal: Dp) = Spacer(Modifier.width(marginHorizontal).fillMaxHeight())
