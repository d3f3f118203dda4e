/*
 * Renders a square checkbox in Compose. baseCheckBox paints an animated background and border on a
 * Canvas and lays an animated check-mark icon over it. It makes the box toggleable only when a
 * callback is given. checkBox keeps the checked flag in a MutableState and flips it before
 * notifying the caller. checkBoxStateless only forwards the requested value, so the caller must
 * pass it back as `checked`. Both public wrappers always hand baseCheckBox a non-null lambda, so
 * they are always clickable, and both pass their `modifier` to the inner box, not the outer padded
 * Box.
 */
package com.pritaro.ui.controls

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.tooling.preview.Preview
import com.pritaro.ui.R
import com.pritaro.ui.controls.internal.SuiPreview
import unnamed.ColorDarkenUtils
import unnamed.ColorPalette
import unnamed.SCThemeHolder

/**
 * 内部 base 实现。
 * @param size  定义 CheckBox 尺寸。
 * @param checked CheckBox 选中状态。
 * @param onCheckedChange 回调函数。null 时 CheckBox 不可点击切换。
 * @param modifier Modifier。
 * @param enabled CheckBox 是否可用，默认启用。
 * @param interactionSource 可用于自定义 CheckBox interaction 行为。
 */
@Composable
private fun baseCheckBox(
	size: CheckBoxSize,
	checked: Boolean,
	onCheckedChange: ((Boolean) -> Unit)? = null,
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
	/* colors */
	val borderColor by
		animateColorAsState(
			targetValue = if (!enabled || !checked) {
        // The border shows whenever the box is disabled or unchecked. It fades to transparent only
        // when the box is both enabled and checked, so the filled background is drawn without an
        // outline.
        SCThemeHolder.colors.controls.checkBox.border
      } else Color.Transparent,
			animationSpec = tween(durationMillis = 100),
		)
	// Disabled is tested first, so a disabled checked box still gets the disabled background, not
	// the checked color. Both colors animate over the same 100 ms.
	val backgroundColor by
		animateColorAsState(
			targetValue = if (!enabled) {
        SCThemeHolder.colors.controls.checkBox.disabledBackground
      } else if (checked) {
        ColorDarkenUtils.withDarkenBasedSurface(ColorPalette.checkedBackground)
      } else Color.Transparent,
			animationSpec = tween(durationMillis = 100),
		)
	// The tint is not animated, so the check mark changes color at once when `enabled` changes.
	val imgColor =
		if (enabled) ColorPalette.checkMark
    else ColorDarkenUtils.withDarkenBasedSurface(ColorPalette.disabledCheckMark)

	Box(
    modifier = modifier
      .then(
        if (onCheckedChange != null) {
          // Only On and Off are ever produced, never Indeterminate. `indication = null` removes
          // the press ripple. The click always reports the negation of the current `checked` and
          // leaves storing it to the callback.
          Modifier.triStateToggleable(
            state = if (checked) ToggleableState.On else ToggleableState.Off,
            role = Role.Checkbox,
            enabled = enabled,
            indication = null,
            interactionSource = interactionSource,
            onClick = { onCheckedChange(!checked) },
          )
        } else Modifier
      )
			.size(size.checkboxSize),
		contentAlignment = Alignment.Center,
	) {
    // requiredSize ignores the incoming constraints, so the square is always drawn at the full
    // checkboxSize even if the surrounding Box offers less room.
    Canvas(
      modifier = Modifier.requiredSize(size.checkboxSize),
      onDraw = {
        drawCheckBox(
          size = size,
          borderColor = borderColor,
          backgroundColor = backgroundColor,
        )
      },
    )

		// The painter plays the vector animation toward its end state when `checked` becomes true
		// and back when it becomes false. The content description is null because the toggleable
		// modifier already exposes the Checkbox role.
		Icon(
			modifier = Modifier.size(size.checkBoxImgSize),
			painter = rememberAnimatedVectorPainter(
				AnimatedImageVector.animatedVectorResource(R.drawable.avd_check_anim),
				checked,
			),
			contentDescription = null,
			tint = imgColor,
		)
	}
}

/**
 * Stateful CheckBox. 此 CheckBox 内部持有一个状态 [state]，由其管理选中与否的状态。
 * 用户可以通过 [onCheckedChange] 监听 checkbox 状态变化。如需自行管理 checkbox 状态，
 * 请使用另一个定义的 stateless 版本的 checkbox。
 * @param modifier Modifier.
 * @param size 定义 CheckBox尺寸。
 * @param state 持有一个可编辑的状态，由此状态管理 CheckBox 是否处理选中，默认为 `false`，即未被选中。
 * @param onCheckedChange 状态变化时会执行回调。
 * @param enabled CheckBox 是否可用，默认启用。
 * @param interactionSource 可用于自定义 CheckBox interaction 行为。
 */
@Composable
fun checkBox(
	modifier: Modifier = Modifier,
	size: CheckBoxSize,
	state: MutableState<Boolean> = remember { mutableStateOf(false) },
	onCheckedChange: ((Boolean) -> Unit)? = null,
	enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
	Box(
    modifier = Modifier
      .size(size.checkboxSize + size.checkboxInnerPadding)
      .padding(size.checkboxInnerPadding),
    contentAlignment = Alignment.TopStart,
  ) {
    // The lambda ignores the value baseCheckBox passes in and flips the held state itself, then
    // reports the new value. Example: state false, tap, state becomes true, onCheckedChange(true).
    baseCheckBox(
      size = size,
      checked = state.value,
      onCheckedChange = {
        state.value = !state.value
        onCheckedChange?.invoke(state.value)
      },
      modifier = modifier,
      enabled = enabled,
      interactionSource = interactionSource,
    )
  }
}

/**
 * Stateless CheckBox. 不持有内部状态，用户需监听 [onCheckedChange] 回调并管理 CheckBox 状态。
 * 如需 internal 持有此 CheckBox 的状态，请使用另一个定义的 stateful 版本的 CheckBox。
 * @param size 定义 CheckBox尺寸。
 * @param checked CheckBox 选中状态。
 * @param onCheckedChange 状态变化时进行的回调。需要外部监听此回调以进行状态管理。
 * @param modifier Modifier.
 * @param enabled CheckBox 是否可用，默认启用。
 * @param interactionSource 可用于自定义 CheckBox interaction 行为。
 */
@Composable
fun checkBoxStateless(
	size: CheckBoxSize,
  checked: Boolean,
  onCheckedChange: ((Boolean) -> Unit)? = null,
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
  Box(
    modifier = Modifier
      .size(size.checkboxSize + size.checkboxInnerPadding)
      .padding(size.checkboxInnerPadding),
    contentAlignment = Alignment.TopStart,
  ) {
    // The requested value is only forwarded. If the caller does not feed it back through
    // `checked`, the box keeps showing its old state.
    baseCheckBox(
      size = size,
      checked = checked,
      onCheckedChange = { onCheckedChange?.invoke(it) },
      modifier = modifier,
      enabled = enabled,
      interactionSource = interactionSource,
    )
  }
}

// Fills the rounded background first, then strokes the border inset by half its width.
private fun DrawScope.drawCheckBox(
	size: CheckBoxSize,
	borderColor: Color,
	backgroundColor: Color,
) {
	// The Dp sizes are converted to pixels with the current density, so the drawing scales with
	// the screen.
	val checkboxSize = size.checkboxSize.toPx()
	val borderWidth = size.checkboxBorderWidth.toPx()
	val cornerRadius = CornerRadius(size.checkboxCornerRadius.toPx())
	drawRoundRect(
		color = backgroundColor,
		topLeft = Offset(0f, 0f),
		size = Size(checkboxSize, checkboxSize),
		cornerRadius = cornerRadius,
		style = Fill,
	)
	// A stroke is centered on its path, so shrinking the rectangle by one border width keeps the
	// whole stroke inside the square. Example: box 20 px, border 2 px gives a rect at (1, 1) of
	// size 18, and the stroke covers 0 to 20.
	val halfBorderWidth = borderWidth / 2f
	val borderRectSize = checkboxSize - borderWidth
	drawRoundRect(
		color = borderColor,
		topLeft = Offset(halfBorderWidth, halfBorderWidth),
		size = Size(borderRectSize, borderRectSize),
		cornerRadius = cornerRadius,
		style = Stroke(borderWidth),
	)
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun checkboxPreview() {
	SuiPreview {
    // No callback is passed, so the preview box is not clickable and stays checked.
    baseCheckBox(
      size = CheckBoxSize.Default,
      checked = true
    )
  }
}
