/*
 * Builds the default light theme from color groups. Each factory takes every color as a parameter
 * with a palette default, so a caller can override a single slot. normalTheme gathers all eight
 * groups into a ThemeState with isDark set to false. Several defaults pass palette entries through
 * ColorDarkenUtils transforms. Default arguments are evaluated on each call, so every call
 * rebuilds its groups.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * Primary uses gradient brushes, while secondary and ghost use solid colors. Disabled secondary is
 * paletteColor18 at half alpha before withDarkenSurface is applied. All three ghost states share
 * one color.
 */
@Stable
fun buttonColors(
    primary: ButtonBrushes = ButtonBrushes(
        normal = GlareBrushes.horizontalPrimaryBrush,
        normalDark = GlareBrushes.horizontalTintBrush,
        disable = GlareBrushes.horizontalFadedBrush,
    ),
    secondary: ButtonColor = ButtonColor(
        normal = ColorDarkenUtils.withDarkenSurface(ColorPalette.paletteColor18),
        normalDark = ColorDarkenUtils.withDarkenSurface(ColorPalette.paletteColor17),
        disable = ColorDarkenUtils.withDarkenSurface(ColorPalette.paletteColor18.copy(alpha = 0.5f))
    ),
    ghost: ButtonColor = ButtonColor(
        normal = ColorDarkenUtils.withDarkenSurface(ColorPalette.paletteColor13),
        normalDark = ColorDarkenUtils.withDarkenSurface(ColorPalette.paletteColor13),
        disable = ColorDarkenUtils.withDarkenSurface(ColorPalette.paletteColor13)
    )
): ButtonColors2 = ButtonColors2(
    primary = primary,
    secondary = secondary,
    ghost = ghost
)

/**
 * Each group defaults to its own factory, and isDark stays false whatever groups are passed in.
 * The surface group embeds irregularColorsDark, while irregular defaults to the separate
 * irregularColors set.
 */
fun normalTheme(
    primary: LongRange3 = primaryColors(),
    system: LongRange2 = systemColors(),
    surface: PeriodConfig = surfaceColors(),
    text: TextColors = textColors(),
    iconTint: LongTriple = iconTintColors(),
    button: ButtonColors2 = buttonColors(),
    popupBar: PopupBarColors = popupBarColors(),
    irregular: IrregularRule = irregularColors()
): ThemeState = ThemeState(
    primaryColors = primary,
    systemColors = system,
    surfaceColors = surface,
    textColors = text,
    statusIconColors = iconTint,
    buttonColors = button,
    popupBarColors = popupBar,
    irregularColors = irregular,
    isDark = false
)

/**
 * normal and minor reuse paletteColor10 and paletteColor4. critical applies invertLightness to
 * paletteColor13, the same source used by the primary normal and text critical defaults.
 */
@Stable
fun iconTintColors(
    normal: Color = ColorPalette.paletteColor10,
    minor: Color = ColorPalette.paletteColor4,
    critical: Color = ColorDarkenUtils.invertLightness(ColorPalette.paletteColor13)
): LongTriple = LongTriple(
    normal = normal,
    minor = minor,
    critical = critical
)

/**
 * Ten slots that take ColorPalette and SurfacePalette entries without any transform, running from
 * paletteColor1 through the grays to paletteColor2.
 */
@Stable
fun irregularColors(
    color0: Color = ColorPalette.paletteColor1,
    color1: Color = ColorPalette.paletteColor10,
    color2: Color = ColorPalette.paletteColor6,
    color3: Color = ColorPalette.paletteColor5,
    color4: Color = ColorPalette.paletteColor4,
    color5: Color = SurfacePalette.gray1,
    color6: Color = SurfacePalette.gray2,
    color7: Color = SurfacePalette.gray3,
    color8: Color = ColorPalette.paletteColor3,
    color9: Color = ColorPalette.paletteColor2,
): IrregularRule = IrregularRule(
    color0 = color0,
    color1 = color1,
    color2 = color2,
    color3 = color3,
    color4 = color4,
    color5 = color5,
    color6 = color6,
    color7 = color7,
    color8 = color8,
    color9 = color9,
)

/**
 * color0 and color1 match the light set. color2 to color9 take the same sources as
 * irregularColors, each combined with surfaceNormal through blendRgbAdd. surfaceColors calls this
 * for every PeriodConfig it builds.
 */
@Stable
fun irregularColorsDark(
    color0: Color = ColorPalette.paletteColor1,
    color1: Color = ColorPalette.paletteColor10,
    color2: Color = ColorDarkenUtils.blendRgbAdd(ColorPalette.paletteColor6, SurfacePalette.surfaceNormal),
    color3: Color = ColorDarkenUtils.blendRgbAdd(ColorPalette.paletteColor5, SurfacePalette.surfaceNormal),
    color4: Color = ColorDarkenUtils.blendRgbAdd(ColorPalette.paletteColor4, SurfacePalette.surfaceNormal),
    color5: Color = ColorDarkenUtils.blendRgbAdd(SurfacePalette.gray1, SurfacePalette.surfaceNormal),
    color6: Color = ColorDarkenUtils.blendRgbAdd(SurfacePalette.gray2, SurfacePalette.surfaceNormal),
    color7: Color = ColorDarkenUtils.blendRgbAdd(SurfacePalette.gray3, SurfacePalette.surfaceNormal),
    color8: Color = ColorDarkenUtils.blendRgbAdd(ColorPalette.paletteColor3, SurfacePalette.surfaceNormal),
    color9: Color = ColorDarkenUtils.blendRgbAdd(ColorPalette.paletteColor2, SurfacePalette.surfaceNormal),
): IrregularRule = IrregularRule(
    color0 = color0,
    color1 = color1,
    color2 = color2,
    color3 = color3,
    color4 = color4,
    color5 = color5,
    color6 = color6,
    color7 = color7,
    color8 = color8,
    color9 = color9,
)

/**
 * scrim is paletteColor2 at 70% alpha, and the notification background passes through
 * withDarkenSurface.
 */
@Stable
fun popupBarColors(
    scrim: Color = ColorPalette.paletteColor2.copy(alpha = 0.7f),
    notificationBg: Color = ColorDarkenUtils.withDarkenSurface(ColorPalette.paletteColor19)
): PopupBarColors = PopupBarColors(
    scrim = scrim,
    notificationBg = notificationBg
)

/**
 * normalDark comes from paletteColor12 and normal from paletteColor13, both through
 * invertLightness. The same two sources feed criticalDarker and critical in textColors.
 */
@Stable
fun primaryColors(
    normalDark: Color = ColorDarkenUtils.invertLightness(ColorPalette.paletteColor12),
    normal: Color = ColorDarkenUtils.invertLightness(ColorPalette.paletteColor13)
): LongRange3 = LongRange3(
    normalDark = normalDark,
    normal = normal
)

/**
 * divider defaults to the same surfaceBasic as basic. irregularColors is not a parameter, so every
 * result embeds a fresh irregularColorsDark() that cannot be overridden here.
 */
@Stable
fun surfaceColors(
    normal: Color = SurfacePalette.surfaceNormal,
    basic: Color = SurfacePalette.surfaceBasic,
    divider: Color = SurfacePalette.surfaceBasic
): PeriodConfig = PeriodConfig(
    normal = normal,
    basic = basic,
    divider = divider,
    irregularColors = irregularColorsDark()
)

/**
 * Both bars default to surfaceNormal, the same color as the surfaceColors normal slot.
 */
@Stable
fun systemColors(
    systemBarColor: Color = SurfacePalette.surfaceNormal,
    toolbarColor: Color = SurfacePalette.surfaceNormal
): LongRange2 = LongRange2(
    systemBarColor = systemBarColor,
    toolbarColor = toolbarColor
)

/**
 * white defaults to paletteColor2, the entry irregularColors uses for color9. link, critical,
 * criticalDarker and warning pass through invertLightness. main through hint reuse the sources of
 * irregularColors color1 to color5 in the same order.
 */
@Stable
fun textColors(
    white: Color = ColorPalette.paletteColor2,
    link: Color = ColorDarkenUtils.invertLightness(ColorPalette.paletteColor27),
    critical: Color = ColorDarkenUtils.invertLightness(ColorPalette.paletteColor13),
    criticalDarker: Color = ColorDarkenUtils.invertLightness(ColorPalette.paletteColor12),
    warning: Color = ColorDarkenUtils.invertLightness(ColorPalette.paletteColor24),
    main: Color = ColorPalette.paletteColor10,
    normal: Color = ColorPalette.paletteColor6,
    minor: Color = ColorPalette.paletteColor5,
    subtle: Color = ColorPalette.paletteColor4,
    hint: Color = SurfacePalette.gray1,
): TextColors = TextColors(
    white = white,
    link = link,
    critical = critical,
    criticalDarker = criticalDarker,
    warning = warning,
    main = main,
    normal = normal,
    minor = minor,
    subtle = subtle,
    hint = hint,
)
