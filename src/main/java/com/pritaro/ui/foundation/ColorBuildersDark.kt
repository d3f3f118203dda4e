/*
 * Builds the dark palette: darkColors collects ten colour groups, each defaulting to a builder
 * below, into a ThemeState and passes false as the trailing flag, where the light colors() passes
 * true. Each builder only forwards its parameters, whose defaults come from the token objects or
 * from mixColors blends with CustomColorTokens.base. A caller can change one colour by naming just
 * that argument.
 */
package com.pritaro.ui.foundation

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import unnamed.PopupBarColors
import unnamed.ThemeState

import com.pritaro.ui.foundation.tokens.ColorGradientTokens
import com.pritaro.ui.foundation.tokens.ColorTokens
import com.pritaro.ui.foundation.tokens.CustomColorTokens
import com.pritaro.ui.utils.mixColors

/**
 * 构建深色主题 Colors
 */
fun darkColors(
    primary: PrimaryColors = darkPrimaryColors(),
    system: SystemColors = darkSystemColors(),
    surface: SurfaceColors = darkSurfaceColors(),
    text: TextColors = darkTextColors(),
    iconTint: IconTintColors = darkIconTintColors(),
    progressDialog: ProgressDialogColors = progressDialogColors(),
    button: ButtonColors = darkButtonColors(),
    popupBar: PopupBarColors = darkPopupBarColors(),
    listItemPress: ListItemPressColors = darkListItemPressColors(),
    irregular: IrregularBusinessColors = darkIrregularBusinessColors()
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
    false,
)

/**
 * Same tone15/tone16 defaults as the light primaryColors, so the accent matches in both themes
 * unless overridden.
 */
@Stable
fun darkPrimaryColors(
    normalDark: Color = ColorTokens.tone15,
    normal: Color = ColorTokens.tone16
) = PrimaryColors(
    normalDark,
    normal,
)

/**
 * Both bars default to CustomColorTokens.base, the same colour as the normal surface in
 * darkSurfaceColors.
 */
@Stable
fun darkSystemColors(
    systemBarColor: Color = CustomColorTokens.base,
    toolbarColor: Color = CustomColorTokens.base
) = SystemColors(
    systemBarColor,
    toolbarColor,
)

/**
 * basic and divider default to fixed ARGB literals rather than tokens. The embedded irregular set
 * is always irregularBusinessColorsOf() with its defaults, not darkIrregularBusinessColors(), so
 * it differs from the ThemeState irregular group (color3 is tone8 blended with base here, plain
 * tone10 there), and no parameter of this function can change it.
 */
@Stable
fun darkSurfaceColors(
    normal: Color = CustomColorTokens.base,
    basic: Color = Color(0xFF1E1F25),
    divider: Color = Color(0xFF2C2D33)
) = SurfaceColors(
    normal,
    basic,
    divider,
    irregularBusinessColorsOf()
)

/**
 * Unlike the light textColors, white and main become tone2 and tone1, and the main-to-hint levels
 * run tone1, 10, 8, 6, 4; link, critical, criticalDarker and warning keep the same tokens.
 */
@Stable
fun darkTextColors(
    white: Color = ColorTokens.tone2,
    link: Color = ColorTokens.tone30,
    critical: Color = ColorTokens.tone16,
    criticalDarker: Color = ColorTokens.tone15,
    warning: Color = ColorTokens.tone27,
    main: Color = ColorTokens.tone1,
    normal: Color = ColorTokens.tone10,
    minor: Color = ColorTokens.tone8,
    subtle: Color = ColorTokens.tone6,
    hint: Color = ColorTokens.tone4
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
 * critical stays tone16 as in the light theme; normal and minor move to tone1 and tone5.
 */
@Stable
fun darkIconTintColors(
    normal: Color = ColorTokens.tone1,
    minor: Color = ColorTokens.tone5,
    critical: Color = ColorTokens.tone16
) = IconTintColors(
    normal,
    minor,
    critical
)

/**
 * It has no dark prefix because the light colors() also defaults to it, so both themes share these
 * loading, success and failure colours.
 */
@Stable
fun progressDialogColors(
    loading: Color = ColorTokens.tone16,
    succeed: Color = ColorTokens.tone24,
    failure: Color = ColorTokens.tone27
) = ProgressDialogColors(
    loading,
    succeed,
    failure
)

/**
 * Secondary uses tone16 at 15% alpha for all three states, so pressed and disabled look like the
 * resting button; ghost is plain tone16 throughout.
 */
@Stable
fun darkButtonColors(
    primary: BaseGradientBtnColors = BaseGradientBtnColors(
        button = ColorGradientTokens.darkStart,
        buttonPressed = ColorGradientTokens.darkMiddle,
        buttonDisabled = ColorGradientTokens.darkEnd
    ),
    secondary: BaseBtnColors = BaseBtnColors(
        button = ColorTokens.tone16.copy(alpha = 0.15f),
        buttonPressed = ColorTokens.tone16.copy(alpha = 0.15f),
        buttonDisabled = ColorTokens.tone16.copy(alpha = 0.15f),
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
 * Defaults equal the light popupBarColors: tone2 at 70% alpha for the scrim and tone22 behind
 * notifications.
 */
@Stable
fun darkPopupBarColors(
    scrim: Color = ColorTokens.tone2.copy(alpha = 0.7f),
    notificationBg: Color = ColorTokens.tone22
) = PopupBarColors(
    scrim,
    notificationBg
)

/**
 * Every state blends a token with CustomColorTokens.base, and disabled repeats the default in each
 * group. The light blend is pressed for normal and minor but the default for basic, so a pressed
 * normal row matches a resting basic one.
 */
@Stable
fun darkListItemPressColors(
    normal: PressColors = PressColors(
        default = mixColors(ColorTokens.tone2, CustomColorTokens.base),
        pressed = mixColors(CustomColorTokens.light, CustomColorTokens.base),
        disabled = mixColors(ColorTokens.tone2, CustomColorTokens.base)
    ),
    basic: PressColors = PressColors(
        default = mixColors(CustomColorTokens.light, CustomColorTokens.base),
        pressed = mixColors(CustomColorTokens.dark, CustomColorTokens.base),
        disabled = mixColors(CustomColorTokens.light, CustomColorTokens.base)
    ),
    minor: PressColors = PressColors(
        default = mixColors(ColorTokens.tone3, CustomColorTokens.base),
        pressed = mixColors(CustomColorTokens.light, CustomColorTokens.base),
        disabled = mixColors(ColorTokens.tone3, CustomColorTokens.base)
    ),
) = ListItemPressColors(
    normal,
    basic,
    minor
)

/**
 * color1 and color2 both default to tone1. This is the set darkColors puts in ThemeState; the
 * surface group gets irregularBusinessColorsOf() instead.
 */
@Stable
fun darkIrregularBusinessColors(
    color1: Color = ColorTokens.tone1,
    color2: Color = ColorTokens.tone1,
    color3: Color = ColorTokens.tone10,
    color4: Color = ColorTokens.tone7,
    color5: Color = ColorTokens.tone5,
    color6: Color = CustomColorTokens.highlight,
    color7: Color = CustomColorTokens.dark,
    color8: Color = CustomColorTokens.light,
    color9: Color = ColorTokens.tone3,
    color10: Color = ColorTokens.tone2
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

/**
 * 以 CustomColorTokens.base 混合后的不规则业务色，用于深色 Surface
 */
@Stable
fun irregularBusinessColorsOf(
    color1: Color = ColorTokens.tone1,
    color2: Color = ColorTokens.tone1,
    color3: Color = mixColors(ColorTokens.tone8, CustomColorTokens.base),
    color4: Color = mixColors(ColorTokens.tone7, CustomColorTokens.base),
    color5: Color = mixColors(ColorTokens.tone5, CustomColorTokens.base),
    color6: Color = mixColors(CustomColorTokens.highlight, CustomColorTokens.base),
    color7: Color = mixColors(CustomColorTokens.dark, CustomColorTokens.base),
    color8: Color = mixColors(CustomColorTokens.light, CustomColorTokens.base),
    color9: Color = mixColors(ColorTokens.tone3, CustomColorTokens.base),
    color10: Color = mixColors(ColorTokens.tone2, CustomColorTokens.base)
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
