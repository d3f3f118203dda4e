package com.pritaro.ui.foundation

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Brand colours: normal for accents and primary buttons, normalDark where it is pressed. */
@Stable
open class PrimaryColors(val normalDark: Color, val normal: Color)

/** Status/navigation bar and toolbar backgrounds. */
@Stable
open class SystemColors(val systemBarColor: Color, val toolbarColor: Color)

/** normal: cards and rows; basic: the page behind them; divider: lines between rows. */
@Stable
open class SurfaceColors(
    val normal: Color,
    val basic: Color,
    val divider: Color,
    val irregular: IrregularBusinessColors
)

/** Text from main (strongest) through normal, minor and subtle to hint; the rest are signal colours. */
@Stable
open class TextColors(
    val white: Color,
    val link: Color,
    val critical: Color,
    val criticalDarker: Color,
    val warning: Color,
    val main: Color,
    val normal: Color,
    val minor: Color,
    val subtle: Color,
    val hint: Color
)

@Stable
open class IconTintColors(val normal: Color, val minor: Color, val critical: Color)

/** A flat button's colour in each state. */
@Stable
open class BaseBtnColors(val button: Color, val buttonPressed: Color, val buttonDisabled: Color) {
    fun normalColor() = button
    fun pressedColor() = buttonPressed
    fun disabledColor() = buttonDisabled
}

/** A gradient button's brush in each state. */
@Stable
open class BaseGradientBtnColors(val button: Brush, val buttonPressed: Brush, val buttonDisabled: Brush) {
    fun normalBrush() = button
    fun pressedBrush() = buttonPressed
    fun disabledBrush() = buttonDisabled
}

@Stable
open class ButtonColors(
    val primary: BaseGradientBtnColors,
    val secondary: BaseBtnColors,
    val ghost: BaseBtnColors
) {
    fun primary() = primary
    fun secondary() = secondary
    fun ghost() = ghost
}

/** A list row's background when idle, pressed and disabled. */
@Stable
open class PressColors(val default: Color, val pressed: Color, val disabled: Color) {
    fun normal() = default
    fun pressed() = pressed
    fun disabled() = disabled
}

@Stable
open class ListItemPressColors(val normal: PressColors, val basic: PressColors, val minor: PressColors)

/** Ten business colours (charts, tags) that follow no role. */
@Stable
open class IrregularBusinessColors(
    val color1: Color, val color2: Color, val color3: Color, val color4: Color, val color5: Color,
    val color6: Color, val color7: Color, val color8: Color, val color9: Color, val color10: Color
)

/** A check box's border when unchecked or disabled, and its fill when disabled. */
@Stable
open class CheckBoxColors(val border: Color, val disabledBackground: Color)

/** A switch's track when unchecked, and its thumb's colour in a dark theme. */
@Stable
open class FillColors(private val uncheckedTrack: Color, private val thumbShade: Color) {
    fun uncheckedTrack(): Color = uncheckedTrack
    fun thumbShade(): Color = thumbShade
}

/**
 * One theme group as the screens read it: they ask a group for its colours under many names
 * (text.primary, backgroundColors().surface(), icon.tint...). Each name answers one role of the
 * group: its main colour, content drawn on it, the weaker levels, accent, critical, line, the
 * card surface and page behind it, pressed, content on the accent, and the scrim.
 */
@Stable
open class ColorRoles(
    private val mainColor: Color,
    private val contentColor: Color,
    private val normalColor: Color,
    private val minorColor: Color,
    private val hintColor: Color,
    private val accentColor: Color,
    private val criticalColor: Color,
    private val lineColor: Color,
    private val surfaceColor: Color,
    private val pageColor: Color,
    private val pressedColor: Color,
    private val onAccentColor: Color,
    private val scrimColor: Color
) {
    val accent: Color get() = accentColor
    fun accent(): Color = accentColor
    val action: Color get() = accentColor
    fun action(): Color = accentColor
    fun alert(): Color = criticalColor
    val arrow: Color get() = mainColor
    val arrowColor: Color get() = mainColor
    fun arrowColor(): Color = mainColor
    val background: Color get() = pageColor
    fun background(): Color = pageColor
    val base: Color get() = pageColor
    fun base(): Color = pageColor
    val bg: Color get() = pageColor
    val bg2: Color get() = surfaceColor
    val body: Color get() = contentColor
    fun body(): Color = contentColor
    val border: Color get() = lineColor
    val borderColor: Color get() = lineColor
    val bottomBar: Color get() = surfaceColor
    fun bottomSheet(): Color = surfaceColor
    val brandText: Color get() = accentColor
    val bubbleTip: Color get() = accentColor
    val button: Color get() = accentColor
    val buttonPrimaryDefaultBgColor: Color get() = accentColor
    fun buttonText(): Color = onAccentColor
    val caption: Color get() = normalColor
    fun caption(): Color = normalColor
    val captionColor: Color get() = normalColor
    fun captionText(): Color = normalColor
    val card: Color get() = surfaceColor
    val container: Color get() = surfaceColor
    fun card(): Color = surfaceColor
    fun cardBackground(): Color = surfaceColor
    val cell: Color get() = surfaceColor
    val checkBox: CheckBoxColors get() = CheckBoxColors(border = lineColor, disabledBackground = pageColor)
    fun closeIconTint(): Color = mainColor
    val color: Color get() = mainColor
    val colorSlot30: Color get() = normalColor
    val content: Color get() = contentColor
    fun content(): Color = contentColor
    fun cursor(): Color = accentColor
    fun dayGroup(): Color = pageColor
    fun dayGroupText(): Color = normalColor
    val default: Color get() = mainColor
    fun defaultColor(): Color = mainColor
    fun descColor(): Color = normalColor
    val description: Color get() = normalColor
    fun description(): Color = normalColor
    val dialog: Color get() = surfaceColor
    fun dialog(): Color = surfaceColor
    val divider: Color get() = lineColor
    fun divider(): Color = lineColor
    val emphasis: Color get() = mainColor
    fun emptyHint(): Color = hintColor
    val fill: Color get() = surfaceColor
    fun fillColors(): FillColors = FillColors(uncheckedTrack = lineColor, thumbShade = normalColor)
    fun focusBackground(): Color = pageColor
    val foreground: Color get() = contentColor
    val header: Color get() = surfaceColor
    val highlight: Color get() = accentColor
    fun highlight(): Color = accentColor
    val hint: Color get() = hintColor
    fun hint(): Color = hintColor
    val icon: Color get() = mainColor
    val iconColor: Color get() = mainColor
    val iconTint: Color get() = mainColor
    val input: Color get() = surfaceColor
    fun input(): Color = surfaceColor
    val inverse: Color get() = onAccentColor
    val item: Color get() = surfaceColor
    fun item(): Color = surfaceColor
    val label: Color get() = normalColor
    fun label(): Color = normalColor
    fun labelColor(): Color = normalColor
    val line: Color get() = lineColor
    fun line(): Color = lineColor
    val link: Color get() = accentColor
    fun listBackground(): Color = surfaceColor
    val loadingTextColor: Color get() = minorColor
    val main: Color get() = mainColor
    fun main(): Color = mainColor
    fun markText(): Color = minorColor
    val mask: Color get() = scrimColor
    fun mask(): Color = scrimColor
    val normal: Color get() = mainColor
    fun normal(): Color = mainColor
    fun note(): Color = normalColor
    val onButton: Color get() = onAccentColor
    fun onDark(): Color = onAccentColor
    val otherDividerStroke1Color: Color get() = lineColor
    fun outline(): Color = lineColor
    val overlay: Color get() = scrimColor
    val page: Color get() = pageColor
    fun page(): Color = pageColor
    val pageBackground: Color get() = pageColor
    fun pageBackground(): Color = pageColor
    val panel: Color get() = surfaceColor
    fun panel(): Color = surfaceColor
    val paragraph: Color get() = normalColor
    val placeholder: Color get() = hintColor
    val pressed: Color get() = pressedColor
    fun pressed(): Color = pressedColor
    val primary: Color get() = mainColor
    fun primary(): Color = mainColor
    val quaternary: Color get() = hintColor
    val regular: Color get() = mainColor
    fun regular(): Color = mainColor
    fun scaffoldBackground(): Color = pageColor
    val secondary: Color get() = normalColor
    fun secondary(): Color = normalColor
    fun secondaryColor(): Color = normalColor
    val secondaryText: Color get() = normalColor
    fun secondaryText(): Color = normalColor
    val section: Color get() = pageColor
    fun sectionHeader(): Color = pageColor
    val selected: Color get() = accentColor
    val separator: Color get() = lineColor
    val separator1: Color get() = lineColor
    val sheet: Color get() = surfaceColor
    fun sheet(): Color = surfaceColor
    val stroke: Color get() = lineColor
    val strong: Color get() = mainColor
    fun strong(): Color = mainColor
    val subAmount: Color get() = normalColor
    fun subTitleColor(): Color = normalColor
    fun subtitle(): Color = normalColor
    val success: Color get() = accentColor
    val support1: Color get() = normalColor
    val support2: Color get() = minorColor
    val surface: Color get() = surfaceColor
    fun surface(): Color = surfaceColor
    val tag: Color get() = surfaceColor
    val tertiary: Color get() = minorColor
    fun tertiary(): Color = minorColor
    val tertiaryText: Color get() = minorColor
    val text: Color get() = contentColor
    val textAccent: Color get() = accentColor
    val textColor: Color get() = mainColor
    val textColorPrimary: Color get() = contentColor
    val textColorSecondary: Color get() = normalColor
    val textPrimary: Color get() = contentColor
    val textSecondary: Color get() = normalColor
    val textTertiary: Color get() = minorColor
    val textTitle: Color get() = contentColor
    fun thickDivider(): Color = lineColor
    fun thumb(): Color = minorColor
    val tint: Color get() = mainColor
    fun tint(): Color = mainColor
    fun tipColor(): Color = normalColor
    val title: Color get() = contentColor
    fun title(): Color = contentColor
    val titleColor: Color get() = contentColor
    fun titleColor(): Color = contentColor
    fun titleText(): Color = contentColor
    val toolbar: Color get() = mainColor
    val toolbarAction: Color get() = accentColor
    fun toolbarBackground(): Color = surfaceColor
    val toolbarBgColor: Color get() = surfaceColor
    fun toolbarContent(): Color = contentColor
    val topBar: Color get() = surfaceColor
    val unfocusedStroke: Color get() = lineColor
    val unselected: Color get() = minorColor
    val valueColor: Color get() = normalColor
    fun valueColor(): Color = normalColor
    fun weak(): Color = minorColor
}
