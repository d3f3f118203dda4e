/*
 * Builds the light palette the same way: colors() collects ten groups from the builders below and
 * passes true as ThemeState's trailing flag. Its parameters list irregular before popupBar, but
 * the ThemeState call passes popupBar, listItemPress and irregular in the same order darkColors
 * uses. progressDialog defaults to progressDialogColors() from the dark builders, so that group is
 * the same in both themes.
 */
package com.pritaro.ui.foundation

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import unnamed.PopupBarColors
import unnamed.ThemeState

import com.pritaro.ui.foundation.tokens.ColorGradientTokens
import com.pritaro.ui.foundation.tokens.ColorTokens

/**
 * 构建浅色主题 Colors
 */
fun colors(
    primary: PrimaryColors = primaryColors(),
    system: SystemColors = systemColors(),
    surface: SurfaceColors = surfaceColors(),
    text: TextColors = textColors(),
    iconTint: IconTintColors = iconTintColors(),
    progressDialog: ProgressDialogColors = progressDialogColors(),
    button: ButtonColors = buttonColors(),
    irregular: IrregularBusinessColors = irregularBusinessColors(),
    popupBar: PopupBarColors = popupBarColors(),
    listItemPress: ListItemPressColors = listItemPressColors()
): ThemeState = ThemeState(
    primary,
    system,
    surface,
    text,
    iconTint,
    progressDialog,
    button,
    popupBar,
    listItemPress,
    irregular,
    true,
)

/**
 * Same tone15/tone16 defaults as darkPrimaryColors.
 */
@Stable
fun primaryColors(
    normalDark: Color = ColorTokens.tone15,
    normal: Color = ColorTokens.tone16
) = PrimaryColors(
    normalDark,
    normal,
)

/**
 * Status bar and toolbar both default to tone1.
 */
@Stable
fun systemColors(
    systemBarColor: Color = ColorTokens.tone1,
    toolbarColor: Color = ColorTokens.tone1
) = SystemColors(
    systemBarColor,
    toolbarColor,
)

/**
 * The embedded irregular set is always irregularBusinessColors() with its defaults. colors() uses
 * the same builder for the ThemeState irregular group, so in the light theme the two match by
 * default.
 */
@Stable
fun surfaceColors(
    normal: Color = ColorTokens.tone14,
    basic: Color = ColorTokens.tone12,
    divider: Color = ColorTokens.tone11
) = SurfaceColors(
    normal,
    basic,
    divider,
    irregularBusinessColors()
)

/**
 * The main-to-hint levels step through tone3, 5, 7, 8 and 9, and white is tone1.
 */
@Stable
fun textColors(
    white: Color = ColorTokens.tone1,
    link: Color = ColorTokens.tone30,
    critical: Color = ColorTokens.tone16,
    criticalDarker: Color = ColorTokens.tone15,
    warning: Color = ColorTokens.tone27,
    main: Color = ColorTokens.tone3,
    normal: Color = ColorTokens.tone5,
    minor: Color = ColorTokens.tone7,
    subtle: Color = ColorTokens.tone8,
    hint: Color = ColorTokens.tone9
) = TextColors(
    white,
    link,
    critical,
    criticalDarker,
    warning,
    main,
    normal,
    minor,
    subtle,
    hint
)

/**
 * normal and minor reuse the main text token (tone3) and the subtle text token (tone8).
 */
@Stable
fun iconTintColors(
    normal: Color = ColorTokens.tone3,
    minor: Color = ColorTokens.tone8,
    critical: Color = ColorTokens.tone16
) = IconTintColors(
    normal,
    minor,
    critical
)

/**
 * Secondary has distinct states: tone21 at rest, tone20 when pressed and tone21 at half alpha when
 * disabled. Ghost keeps tone16 in every state.
 */
@Stable
fun buttonColors(
    primary: BaseGradientBtnColors = BaseGradientBtnColors(
        button = ColorGradientTokens.start,
        buttonPressed = ColorGradientTokens.middle,
        buttonDisabled = ColorGradientTokens.end
    ),
    secondary: BaseBtnColors = BaseBtnColors(
        button = ColorTokens.tone21,
        buttonPressed = ColorTokens.tone20,
        buttonDisabled = ColorTokens.tone21.copy(alpha = 0.5f),
    ),
    ghost: BaseBtnColors = BaseBtnColors(
        button = ColorTokens.tone16,
        buttonPressed = ColorTokens.tone16,
        buttonDisabled = ColorTokens.tone16,
    )
) = ButtonColors(
    primary,
    secondary,
    ghost
)

/**
 * Same defaults as darkPopupBarColors.
 */
@Stable
fun popupBarColors(
    scrim: Color = ColorTokens.tone2.copy(alpha = 0.7f),
    notificationBg: Color = ColorTokens.tone22
) = PopupBarColors(
    scrim,
    notificationBg
)

/**
 * These are plain tokens with no blending. Each group's pressed colour is a different tone from
 * its default, and disabled repeats the default; for example, normal goes from tone1 to tone12 on
 * press.
 */
@Stable
fun listItemPressColors(
    normal: PressColors = PressColors(
        default = ColorTokens.tone1,
        pressed = ColorTokens.tone12,
        disabled = ColorTokens.tone1
    ),
    basic: PressColors = PressColors(
        default = ColorTokens.tone12,
        pressed = ColorTokens.tone11,
        disabled = ColorTokens.tone12
    ),
    minor: PressColors = PressColors(
        default = ColorTokens.tone13,
        pressed = ColorTokens.tone12,
        disabled = ColorTokens.tone13
    ),
) = ListItemPressColors(
    normal,
    basic,
    minor
)

/**
 * Defaults step through tone2, 3, 5, 7, 8, 9, 11, 12 and 13, and color10 goes back to tone1.
 */
@Stable
fun irregularBusinessColors(
    color1: Color = ColorTokens.tone2,
    color2: Color = ColorTokens.tone3,
    color3: Color = ColorTokens.tone5,
    color4: Color = ColorTokens.tone7,
    color5: Color = ColorTokens.tone8,
    color6: Color = ColorTokens.tone9,
    color7: Color = ColorTokens.tone11,
    color8: Color = ColorTokens.tone12,
    color9: Color = ColorTokens.tone13,
    color10: Color = ColorTokens.tone1
) = IrregularBusinessColors(
    color1,
    color2,
    color3,
    color4,
    color5,
    color6,
    color7,
    color8,
    color9,
    color10
)
