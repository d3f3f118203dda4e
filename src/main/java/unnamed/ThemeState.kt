/*
 * Keeps the app's colour theme as ten colour groups plus a light flag, each in its own Compose
 * MutableState, so readers recompose when a group is replaced. Groups are read through the
 * ...Group getters and swapped whole through the setters. update pours another theme into this
 * instance in place, while copy builds a separate instance. Many alias properties and functions
 * build a fresh ColorRoles through one of seven private role builders, all of which end in
 * textRoles, so every alias reflects the groups current when it is read.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.pritaro.ui.foundation.ButtonColors
import com.pritaro.ui.foundation.ColorRoles
import com.pritaro.ui.foundation.IconTintColors
import com.pritaro.ui.foundation.IrregularBusinessColors
import com.pritaro.ui.foundation.ListItemPressColors
import com.pritaro.ui.foundation.PrimaryColors
import com.pritaro.ui.foundation.ProgressDialogColors
import com.pritaro.ui.foundation.SurfaceColors
import com.pritaro.ui.foundation.SystemColors
import com.pritaro.ui.foundation.TextColors
import com.pritaro.ui.foundation.colors
import com.pritaro.ui.foundation.tokens.ColorTokens

/** The theme a composition starts with when no provider set one: the light colours. */
fun themeStateOf(): ThemeState = colors()

@Stable
class ThemeState(
        primary: PrimaryColors,
        system: SystemColors,
        surface: SurfaceColors,
        text: TextColors,
        iconTint: IconTintColors,
        progressDialog: ProgressDialogColors,
        button: ButtonColors,
        popupBar: PopupBarColors,
        listItemPress: ListItemPressColors,
        irregular: IrregularBusinessColors,
        isLight: Boolean) {
    // With one state per group, replacing the text group invalidates only code that read
    // textGroup(), not readers of the surface or button groups.
    private val primaryState = mutableStateOf(primary)
    private val systemState = mutableStateOf(system)
    private val surfaceState = mutableStateOf(surface)
    private val textState = mutableStateOf(text)
    private val iconTintState = mutableStateOf(iconTint)
    private val progressDialogState = mutableStateOf(progressDialog)
    private val buttonState = mutableStateOf(button)
    private val popupBarState = mutableStateOf(popupBar)
    private val listItemPressState = mutableStateOf(listItemPress)
    private val irregularState = mutableStateOf(irregular)
    private val isLightState = mutableStateOf(isLight)

    // Each getter reads .value, so a call during composition subscribes the caller to that one
    // group.
    fun primaryGroup() = primaryState.value

    fun systemGroup() = systemState.value

    fun surfaceGroup() = surfaceState.value

    fun textGroup() = textState.value

    fun iconTintGroup() = iconTintState.value

    fun progressDialogGroup() = progressDialogState.value

    fun buttonGroup() = buttonState.value

    fun popupBarGroup() = popupBarState.value

    fun listItemPressGroup() = listItemPressState.value

    fun irregularGroup() = irregularState.value

    fun isLight() = isLightState.value

    // mutableStateOf uses structural equality by default. Setting a group equal to the current one
    // therefore notifies no reader; only an unequal group triggers recomposition.
    fun setPrimary(primary: PrimaryColors) {
        this.primaryState.value = primary
    }

    fun setSystem(system: SystemColors) {
        this.systemState.value = system
    }

    fun setSurface(surface: SurfaceColors) {
        this.surfaceState.value = surface
    }

    fun setText(text: TextColors) {
        this.textState.value = text
    }

    fun setIconTint(iconTint: IconTintColors) {
        this.iconTintState.value = iconTint
    }

    fun setProgressDialog(progressDialog: ProgressDialogColors) {
        this.progressDialogState.value = progressDialog
    }

    fun setButton(button: ButtonColors) {
        this.buttonState.value = button
    }

    fun setPopupBar(popupBar: PopupBarColors) {
        this.popupBarState.value = popupBar
    }

    fun setListItemPress(listItemPress: ListItemPressColors) {
        this.listItemPressState.value = listItemPress
    }

    fun setIrregular(irregular: IrregularBusinessColors) {
        this.irregularState.value = irregular
    }

    fun setLight(isLight: Boolean) {
        this.isLightState.value = isLight
    }

    // Default arguments are read from the current groups at call time, so copy(isLight = false)
    // keeps every group and flips only the flag. There is no irregular parameter, so the new
    // instance always takes this theme's irregular group. The result owns its own states, so later
    // setters on either instance do not affect the other.
    fun copy(
            primary: PrimaryColors = primaryGroup(),
            system: SystemColors = systemGroup(),
            surface: SurfaceColors = surfaceGroup(),
            text: TextColors = textGroup(),
            iconTint: IconTintColors = iconTintGroup(),
            progressDialog: ProgressDialogColors = progressDialogGroup(),
            button: ButtonColors = buttonGroup(),
            popupBar: PopupBarColors = popupBarGroup(),
            listItemPress: ListItemPressColors = listItemPressGroup(),
            isLight: Boolean = this.isLight()
    ): ThemeState {
        return ThemeState(primary, system, surface, text, iconTint, progressDialog, button, popupBar,
                listItemPress, irregularGroup(), isLight)
    }

    // Writes every group and the flag from other into this instance's existing states, the
    // irregular group included. Composables already holding this instance then pick up the new
    // theme without being handed a new object.
    fun update(other: ThemeState) {
        setPrimary(other.primaryGroup())
        setSystem(other.systemGroup())
        setSurface(other.surfaceGroup())
        setText(other.textGroup())
        setIconTint(other.iconTintGroup())
        setProgressDialog(other.progressDialogGroup())
        setButton(other.buttonGroup())
        setPopupBar(other.popupBarGroup())
        setListItemPress(other.listItemPressGroup())
        setIrregular(other.irregularGroup())
        setLight(other.isLight())
    }

    /** The buttons' colours by kind: primary (gradient), secondary and ghost. */
    fun button(): ButtonColors = buttonGroup()

    /** The page background (Tag draws its inner fill in it). */
    val primaryPageBackground: Color get() = surfaceGroup().basic

    /**
     * The screens read the groups under many names; each name gives one of the views below,
     * all built from the groups above.
     */
    private fun textRoles(
        main: Color = textGroup().main,
        content: Color = main,
        normal: Color = textGroup().normal,
        minor: Color = textGroup().minor,
        hint: Color = textGroup().hint,
        accent: Color = primaryGroup().normal,
        page: Color = surfaceGroup().basic,
        surface: Color = surfaceGroup().normal,
        onAccent: Color = textGroup().white
    ) = ColorRoles(main, content, normal, minor, hint, accent, textGroup().critical, surfaceGroup().divider,
        surface, page, listItemPressGroup().normal.pressed, onAccent, ColorTokens.tone2.copy(alpha = 0.7f))

    // content defaults to main, so overriding main here also moves content. Both become the text
    // group's normal colour; everything else matches textRoles.
    private fun textSecondaryRoles() = textRoles(main = textGroup().normal)

    // main becomes the surface normal colour. content is set back to the text main colour
    // explicitly, so content drawn on a background keeps the regular text colour.
    private fun backRoles() = textRoles(main = surfaceGroup().normal, content = textGroup().main,
        normal = surfaceGroup().basic, minor = listItemPressGroup().minor.default, hint = surfaceGroup().divider)

    // main, and with it content, become the normal icon tint. normal and minor both take the minor
    // tint, and hint stays the text hint.
    private fun iconRoles() = textRoles(main = iconTintGroup().normal, normal = iconTintGroup().minor,
        minor = iconTintGroup().minor)

    // main and normal both take the divider colour, minor and hint take the page basic colour, and
    // content takes the text main colour.
    private fun lineRoles() = textRoles(main = surfaceGroup().divider, content = textGroup().main,
        normal = surfaceGroup().divider, minor = surfaceGroup().basic, hint = surfaceGroup().basic)

    // minor and hint reuse the primary normal colour at alpha 0.5 and 0.2. normal is the dark
    // primary, and content follows main.
    private fun accentRoles() = textRoles(main = primaryGroup().normal, normal = primaryGroup().normalDark,
        minor = primaryGroup().normal.copy(alpha = 0.5f), hint = primaryGroup().normal.copy(alpha = 0.2f))

    // main, page and surface all take the primary normal colour and normal takes the dark primary.
    // content takes the white text colour, so labels stay readable on a filled button.
    private fun buttonRoles() = textRoles(main = primaryGroup().normal, content = textGroup().white,
        normal = primaryGroup().normalDark, page = primaryGroup().normal, surface = primaryGroup().normal)

    // page and surface take the system toolbar colour; main is the normal icon tint and content is
    // the text main colour.
    private fun toolbarRoles() = textRoles(main = iconTintGroup().normal, content = textGroup().main,
        page = systemGroup().toolbarColor, surface = systemGroup().toolbarColor)

    // Every alias calls its builder again, so each read allocates a new ColorRoles and nothing is
    // cached. For example, reading text during composition subscribes the caller to the text,
    // primary, surface and listItemPress groups, because textRoles reads all four. A property and
    // a function may share a name, as text and text() do, and both return the same roles.
    val text: ColorRoles get() = textRoles()
    fun text(): ColorRoles = textRoles()
    val foreground: ColorRoles get() = textRoles()
    val textColors: ColorRoles get() = textRoles()
    fun textColors(): ColorRoles = textRoles()
    val textColor: ColorRoles get() = textRoles()
    val txt: ColorRoles get() = textRoles()
    val texts: ColorRoles get() = textRoles()
    val font: ColorRoles get() = textRoles()
    val colorPalette: ColorRoles get() = textRoles()
    val palette: ColorRoles get() = textRoles()
    val content: ColorRoles get() = textRoles()
    val title: ColorRoles get() = textRoles()
    val hintColors: ColorRoles get() = textRoles()
    val colorSlot22: ColorRoles get() = textRoles()
    val textPrimary: ColorRoles get() = textRoles()
    fun textPrimary(): ColorRoles = textRoles()
    val textTitle: ColorRoles get() = textRoles()
    fun bodyColors(): ColorRoles = textRoles()
    val colorSlot68: ColorRoles get() = textRoles()
    val tab: ColorRoles get() = textRoles()
    fun textSecondary(): ColorRoles = textSecondaryRoles()
    // The background, surface, card, page and container names all resolve to backRoles.
    val background: ColorRoles get() = backRoles()
    fun background(): ColorRoles = backRoles()
    val backgroundColors: ColorRoles get() = backRoles()
    fun backgroundColors(): ColorRoles = backRoles()
    val backgrounds: ColorRoles get() = backRoles()
    val backgroundPalette: ColorRoles get() = backRoles()
    val bg: ColorRoles get() = backRoles()
    fun bg(): ColorRoles = backRoles()
    val bgColor: ColorRoles get() = backRoles()
    val surface: ColorRoles get() = backRoles()
    fun surface(): ColorRoles = backRoles()
    val surfaceColors: ColorRoles get() = backRoles()
    fun surfaceColors(): ColorRoles = backRoles()
    val page: ColorRoles get() = backRoles()
    fun pageColors(): ColorRoles = backRoles()
    val base: ColorRoles get() = backRoles()
    fun baseColors(): ColorRoles = backRoles()
    val card: ColorRoles get() = backRoles()
    fun cardColors(): ColorRoles = backRoles()
    fun card(): ColorRoles = backRoles()
    fun cell(): ColorRoles = backRoles()
    fun container(): ColorRoles = backRoles()
    val list: ColorRoles get() = backRoles()
    val header: ColorRoles get() = backRoles()
    val bottomSheet: ColorRoles get() = backRoles()
    fun dialog(): ColorRoles = backRoles()
    val neutral: ColorRoles get() = backRoles()
    fun neutral(): ColorRoles = backRoles()
    val fill: ColorRoles get() = backRoles()
    fun fill(): ColorRoles = backRoles()
    val fillColors: ColorRoles get() = backRoles()
    val placeholder: ColorRoles get() = backRoles()
    val secondary: ColorRoles get() = backRoles()
    val common: ColorRoles get() = backRoles()
    // The icon, navBar, disabled and controls names resolve to iconRoles.
    val icon: ColorRoles get() = iconRoles()
    fun icon(): ColorRoles = iconRoles()
    val iconColors: ColorRoles get() = iconRoles()
    fun iconColors(): ColorRoles = iconRoles()
    val iconColor: ColorRoles get() = iconRoles()
    val navBar: ColorRoles get() = iconRoles()
    val disabled: ColorRoles get() = iconRoles()
    val controls: ColorRoles get() = iconRoles()
    // The divider, line, border, badge and stroke names resolve to lineRoles.
    val divider: ColorRoles get() = lineRoles()
    fun dividers(): ColorRoles = lineRoles()
    val line: ColorRoles get() = lineRoles()
    fun line(): ColorRoles = lineRoles()
    fun lines(): ColorRoles = lineRoles()
    val lineColors: ColorRoles get() = lineRoles()
    fun lineColors(): ColorRoles = lineRoles()
    val border: ColorRoles get() = lineRoles()
    val badge: ColorRoles get() = lineRoles()
    val stroke: ColorRoles get() = lineRoles()
    val other: ColorRoles get() = lineRoles()
    // The accent, brand, highlight, main, primary and cursor names resolve to accentRoles.
    val accent: ColorRoles get() = accentRoles()
    fun accent(): ColorRoles = accentRoles()
    val accentColors: ColorRoles get() = accentRoles()
    val brand: ColorRoles get() = accentRoles()
    fun brand(): ColorRoles = accentRoles()
    val highlight: ColorRoles get() = accentRoles()
    fun highlight(): ColorRoles = accentRoles()
    fun main(): ColorRoles = accentRoles()
    val primary: ColorRoles get() = accentRoles()
    val cursor: ColorRoles get() = accentRoles()
    // The property button yields ColorRoles from buttonRoles, whereas the function button()
    // returns the raw ButtonColors group. ghostButton() gives the same roles as this property.
    val button: ColorRoles get() = buttonRoles()
    fun ghostButton(): ColorRoles = buttonRoles()
    // All three toolbar names resolve to toolbarRoles.
    val toolbar: ColorRoles get() = toolbarRoles()
    fun toolbarColors(): ColorRoles = toolbarRoles()
    fun toolbarPalette(): ColorRoles = toolbarRoles()
}
