/*
 * Holds a theme's twenty colour roles, each in its own Compose MutableState, so a composable that
 * reads a role through a getter or alias is recomposed when a setter changes it. Instances come
 * from the role-named constructor or from the palette constructor, which renames its twenty values
 * into roles. copy() snapshots the current values into an independent instance, and update()
 * writes another instance's values into this one, so one shared object can change theme in place.
 * The alias properties and functions redirect to the getters, while the colorSlot members read
 * outside top-level values.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

@Stable
class ThemeColors(
    backgroundColor: Color,
    surfaceColor: Color,
    textColor: Color,
    secondaryTextColor: Color,
    accentColor: Color,
    dividerColor: Color,
    cardColor: Color,
    iconColor: Color,
    shadowColor: Color,
    hintColor: Color,
    linkColor: Color,
    errorColor: Color,
    placeholderColor: Color,
    outlineColor: Color,
    highlightColor: Color,
    topMenuBottomGradient: List<Color>,
    tabColor: Color,
    selectedTabColor: Color,
    tintColor: Color,
    rippleColor: Color
) {
    /**
     * The card engine's palette form (com.ixterio.cometengine.ui.theme.LightColors / DarkColors),
     * each of its colours held in the matching role above.
     */
    constructor(
        textActionModeBg: List<Color>,
        backgroundColor: Color,
        contentColor: Color,
        popupMenuCetBg: Color,
        popupMenuCetItemColor: Color,
        adCardBorderColor: Color,
        adCardBgColor: Color,
        adCrossColor: Color,
        createDmmCardColor: Color,
        warningColor: Color,
        buttonColor: Color,
        buttonBorderColor: Color,
        buttonContentColor: Color,
        seekBarMainColor: Color,
        seekBarSoftColor: Color,
        seekBarUnloadColor: Color,
        dialogBgColor: Color,
        collapsingBgColor: Color,
        splitBgColor: Color,
        lightGrey: Color,
    ) : this(
        backgroundColor = backgroundColor,
        surfaceColor = popupMenuCetBg,
        textColor = contentColor,
        secondaryTextColor = popupMenuCetItemColor,
        accentColor = buttonColor,
        dividerColor = splitBgColor,
        cardColor = adCardBgColor,
        iconColor = adCrossColor,
        shadowColor = dialogBgColor,
        hintColor = lightGrey,
        linkColor = adCardBorderColor,
        errorColor = warningColor,
        placeholderColor = collapsingBgColor,
        outlineColor = buttonBorderColor,
        highlightColor = createDmmCardColor,
        topMenuBottomGradient = textActionModeBg,
        tabColor = seekBarUnloadColor,
        selectedTabColor = seekBarMainColor,
        tintColor = buttonContentColor,
        rippleColor = seekBarSoftColor,
    )

    /**
     * Reads of these states inside composition subscribe the reader, and writes notify it.
     * mutableStateOf uses structural equality by default, so writing a colour equal to the current
     * one triggers no recomposition.
     */
    private val backgroundColorState: MutableState<Color> = mutableStateOf(backgroundColor)
    private val textColorState: MutableState<Color> = mutableStateOf(textColor)
    private val secondaryTextColorState: MutableState<Color> = mutableStateOf(secondaryTextColor)
    private val placeholderColorState: MutableState<Color> = mutableStateOf(placeholderColor)
    private val selectedTabColorState: MutableState<Color> = mutableStateOf(selectedTabColor)
    private val tintColorState: MutableState<Color> = mutableStateOf(tintColor)
    private val tabColorState: MutableState<Color> = mutableStateOf(tabColor)
    /**
     * The gradient is compared as a list: setting a new list with the same colours in the same
     * order counts as no change, while a different order does.
     */
    private val topMenuBottomGradientState: MutableState<List<Color>> = mutableStateOf(topMenuBottomGradient)
    private val surfaceColorState: MutableState<Color> = mutableStateOf(surfaceColor)
    private val accentColorState: MutableState<Color> = mutableStateOf(accentColor)
    private val dividerColorState: MutableState<Color> = mutableStateOf(dividerColor)
    private val highlightColorState: MutableState<Color> = mutableStateOf(highlightColor)
    private val outlineColorState: MutableState<Color> = mutableStateOf(outlineColor)
    private val cardColorState: MutableState<Color> = mutableStateOf(cardColor)
    private val iconColorState: MutableState<Color> = mutableStateOf(iconColor)
    private val shadowColorState: MutableState<Color> = mutableStateOf(shadowColor)
    private val hintColorState: MutableState<Color> = mutableStateOf(hintColor)
    private val rippleColorState: MutableState<Color> = mutableStateOf(rippleColor)
    private val linkColorState: MutableState<Color> = mutableStateOf(linkColor)
    /**
     * Adding a role needs a primary constructor parameter, a state here, a getter and a setter,
     * and entries in copy() and update(); without those entries, copies and updates will drop the
     * role.
     */
    private val errorColorState: MutableState<Color> = mutableStateOf(errorColor)

    /**
     * Each setter writes one state, so readers of other roles are not invalidated.
     */
    fun setTintColor(newValue: Color) {
        tintColorState.value = newValue
    }

    fun setTabColor(newValue: Color) {
        tabColorState.value = newValue
    }

    fun setRippleColor(newValue: Color) {
        rippleColorState.value = newValue
    }

    fun setBackgroundColor(newValue: Color) {
        backgroundColorState.value = newValue
    }

    fun setLinkColor(newValue: Color) {
        linkColorState.value = newValue
    }

    fun setErrorColor(newValue: Color) {
        errorColorState.value = newValue
    }

    fun setHintColor(newValue: Color) {
        hintColorState.value = newValue
    }

    fun setCardColor(newValue: Color) {
        cardColorState.value = newValue
    }

    fun setIconColor(newValue: Color) {
        iconColorState.value = newValue
    }

    fun setShadowColor(newValue: Color) {
        shadowColorState.value = newValue
    }

    fun setAccentColor(newValue: Color) {
        accentColorState.value = newValue
    }

    fun setDividerColor(newValue: Color) {
        dividerColorState.value = newValue
    }

    fun setHighlightColor(newValue: Color) {
        highlightColorState.value = newValue
    }

    /**
     * Replaces the whole list. Editing a list that is already stored does not notify readers,
     * because only writes to the state are observed.
     */
    fun setTopMenuBottomGradient(newValue: List<Color>) {
        topMenuBottomGradientState.value = newValue
    }

    fun setSurfaceColor(newValue: Color) {
        surfaceColorState.value = newValue
    }

    /**
     * Reads every role's current value and builds a fresh instance with its own states, so later
     * setters on either object leave the other unchanged. When called during composition, it also
     * subscribes the caller to all twenty roles.
     */
    fun copy(): ThemeColors {
        return ThemeColors(
            backgroundColor = getBackgroundColor(),
            surfaceColor = getSurfaceColor(),
            textColor = getTextColor(),
            secondaryTextColor = getSecondaryTextColor(),
            accentColor = getAccentColor(),
            dividerColor = getDividerColor(),
            cardColor = getCardColor(),
            iconColor = getIconColor(),
            shadowColor = getShadowColor(),
            hintColor = getHintColor(),
            linkColor = getLinkColor(),
            errorColor = getErrorColor(),
            placeholderColor = getPlaceholderColor(),
            outlineColor = getOutlineColor(),
            highlightColor = getHighlightColor(),
            topMenuBottomGradient = getTopMenuBottomGradient(),
            tabColor = getTabColor(),
            selectedTabColor = getSelectedTabColor(),
            tintColor = getTintColor(),
            rippleColor = getRippleColor()
        )
    }

    /**
     * Getters return the state's current value. Inside composition, this read registers a
     * dependency on that one role.
     */
    fun getOutlineColor(): Color {
        return outlineColorState.value
    }

    fun getTextColor(): Color {
        return textColorState.value
    }

    fun getSelectedTabColor(): Color {
        return selectedTabColorState.value
    }

    fun setOutlineColor(newValue: Color) {
        outlineColorState.value = newValue
    }

    fun getPlaceholderColor(): Color {
        return placeholderColorState.value
    }

    fun setTextColor(newValue: Color) {
        textColorState.value = newValue
    }

    fun getBackgroundColor(): Color {
        return backgroundColorState.value
    }

    /** The property form the card engine's screens read. */
    val backgroundColor: Color
        /**
         * Renamed on the JVM because the property's default getter, getBackgroundColor(), would
         * clash with the function above, and backgroundColor() below already takes the plain name.
         */
        @JvmName("backgroundColorValue") get() = getBackgroundColor()

    fun setSecondaryTextColor(newValue: Color) {
        secondaryTextColorState.value = newValue
    }

    fun getTintColor(): Color {
        return tintColorState.value
    }

    fun setSelectedTabColor(newValue: Color) {
        selectedTabColorState.value = newValue
    }

    fun getTabColor(): Color {
        return tabColorState.value
    }

    fun setPlaceholderColor(newValue: Color) {
        placeholderColorState.value = newValue
    }

    fun getRippleColor(): Color {
        return rippleColorState.value
    }

    fun getSecondaryTextColor(): Color {
        return secondaryTextColorState.value
    }

    fun getLinkColor(): Color {
        return linkColorState.value
    }

    fun getHintColor(): Color {
        return hintColorState.value
    }

    fun getErrorColor(): Color {
        return errorColorState.value
    }

    fun getDividerColor(): Color {
        return dividerColorState.value
    }

    fun getCardColor(): Color {
        return cardColorState.value
    }

    fun getAccentColor(): Color {
        return accentColorState.value
    }

    fun getIconColor(): Color {
        return iconColorState.value
    }

    fun getShadowColor(): Color {
        return shadowColorState.value
    }

    fun getSurfaceColor(): Color {
        return surfaceColorState.value
    }

    fun getHighlightColor(): Color {
        return highlightColorState.value
    }

    fun getTopMenuBottomGradient(): List<Color> {
        return topMenuBottomGradientState.value
    }

    /**
     * Copies all twenty roles from other through the setters, one write each; roles whose values
     * are already equal cause no recomposition. other is only read, so update(this) changes
     * nothing.
     */
    fun update(other: ThemeColors) {
        setBackgroundColor(other.getBackgroundColor())
        setSurfaceColor(other.getSurfaceColor())
        setTextColor(other.getTextColor())
        setSecondaryTextColor(other.getSecondaryTextColor())
        setAccentColor(other.getAccentColor())
        setDividerColor(other.getDividerColor())
        setCardColor(other.getCardColor())
        setIconColor(other.getIconColor())
        setShadowColor(other.getShadowColor())
        setHintColor(other.getHintColor())
        setLinkColor(other.getLinkColor())
        setErrorColor(other.getErrorColor())
        setPlaceholderColor(other.getPlaceholderColor())
        setOutlineColor(other.getOutlineColor())
        setHighlightColor(other.getHighlightColor())
        setTopMenuBottomGradient(other.getTopMenuBottomGradient())
        setTabColor(other.getTabColor())
        setSelectedTabColor(other.getSelectedTabColor())
        setTintColor(other.getTintColor())
        setRippleColor(other.getRippleColor())
    }

    /*
     * The names the card screens read their colours by: the roles above, and the fixed palette
     * slots of ColorTheme.kt.
     */
    val background: Color get() = getBackgroundColor()
    /**
     * Aliases read the same state as the getter they call, so a setter change reaches every alias
     * at once. For example, setTextColor also changes textPrimary, text and titleColor.
     */
    val pageBackground: Color get() = getBackgroundColor()
    val cardBackground: Color get() = getCardColor()
    val surface: Color get() = getSurfaceColor()
    val surfaceBackground: Color get() = getSurfaceColor()
    val textColor: Color
        /**
         * JvmName avoids a clash between this getter and getTextColor(). The same reason applies
         * to iconColor, accentColor, cardColor and linkColor below.
         */
        @JvmName("textColorValue") get() = getTextColor()
    val textPrimary: Color get() = getTextColor()
    val primaryText: Color get() = getTextColor()
    val text: Color get() = getTextColor()
    val titleColor: Color get() = getTextColor()
    val textSecondary: Color get() = getSecondaryTextColor()
    val secondaryText: Color get() = getSecondaryTextColor()
    val iconColor: Color
        @JvmName("iconColorValue") get() = getIconColor()
    val accentColor: Color
        @JvmName("accentColorValue") get() = getAccentColor()
    val cardColor: Color
        @JvmName("cardColorValue") get() = getCardColor()
    val linkColor: Color
        @JvmName("linkColorValue") get() = getLinkColor()
    val textTitle: Color get() = getTextColor()
    /**
     * warmColors reads the text role and coolColors reads the secondary text role; neither has a
     * state of its own.
     */
    val warmColors: Color get() = getTextColor()
    val coolColors: Color get() = getSecondaryTextColor()
    val accentColors: Color get() = getAccentColor()
    // The report time card: the collapsing bar's background (collapsingBgColor) and its content colour.
    val timeCardBackground: Color get() = getPlaceholderColor()
    /**
     * Follows the text role, so it changes with setTextColor.
     */
    val timeCardContent: Color get() = getTextColor()
    /**
     * Function aliases return the same values as the properties. They read state only when called,
     * and each call yields the current value.
     */
    fun backgroundColor(): Color = getBackgroundColor()
    fun background(): Color = getBackgroundColor()
    fun cardBackground(): Color = getCardColor()
    fun primaryText(): Color = getTextColor()
    fun text(): Color = getTextColor()
    fun titleText(): Color = getTextColor()
    fun titleColor(): Color = getTextColor()
    /**
     * amountText, titleText and the other text functions all follow the text role.
     */
    fun amountText(): Color = getTextColor()
    fun secondaryText(): Color = getSecondaryTextColor()
    fun icon(): Color = getIconColor()
    /**
     * Buttons take their background from the accent role and their text and content from the tint
     * role. The palette constructor fills those roles from buttonColor and buttonContentColor.
     */
    fun buttonBackground(): Color = getAccentColor()
    fun buttonText(): Color = getTintColor()
    fun buttonContent(): Color = getTintColor()
    val colorSlot9: Color
        /**
         * Slot members return ColorSlotN values defined outside this class and read no state here,
         * so update and the setters leave them unchanged.
         */
        @JvmName("colorSlot9") get() = ColorSlot9
    val colorSlot11: Color
        @JvmName("colorSlot11") get() = ColorSlot11
    val colorSlot14: Color
        @JvmName("colorSlot14") get() = ColorSlot14
    /**
     * The JvmName keeps this getter from colliding with getColorSlot16() below, which returns the
     * same value. Slots 17 and 19 pair up the same way.
     */
    val colorSlot16: Color
        @JvmName("colorSlot16") get() = ColorSlot16
    val colorSlot17: Color
        @JvmName("colorSlot17") get() = ColorSlot17
    val colorSlot18: Color
        @JvmName("colorSlot18") get() = ColorSlot18
    val colorSlot19: Color
        @JvmName("colorSlot19") get() = ColorSlot19
    val colorSlot20: Color
        @JvmName("colorSlot20") get() = ColorSlot20
    val colorSlot21: Color
        @JvmName("colorSlot21") get() = ColorSlot21
    val colorSlot22: Color
        @JvmName("colorSlot22") get() = ColorSlot22
    val colorSlot23: Color
        @JvmName("colorSlot23") get() = ColorSlot23
    fun getColorSlot15(): Color = ColorSlot15
    fun getColorSlot16(): Color = ColorSlot16
    fun getColorSlot17(): Color = ColorSlot17
    fun getColorSlot19(): Color = ColorSlot19

    /** The palette slots read from the class itself (ThemeColors.colorSlotN). */
    companion object {
        /**
         * Companion slots are reachable without an instance. colorSlot17 and colorSlot21 here
         * return the same values as the instance properties of those names.
         */
        val colorSlot17: Color
            @JvmName("colorSlot17") get() = ColorSlot17
        val colorSlot21: Color
            @JvmName("colorSlot21") get() = ColorSlot21
        val colorSlot26: Color
            @JvmName("colorSlot26") get() = ColorSlot26
        /**
         * colorSlot31 exists both as a property and as getColorSlot31(), so the JvmName avoids a
         * clash inside the companion as well.
         */
        val colorSlot31: Color
            @JvmName("colorSlot31") get() = ColorSlot31
        val colorSlot32: Color
            @JvmName("colorSlot32") get() = ColorSlot32
        val colorSlot34: Color
            @JvmName("colorSlot34") get() = ColorSlot34
        /**
         * These functions return slots that have no property in the companion, except slot 31
         * above.
         */
        fun getColorSlot25(): Color = ColorSlot25
        fun getColorSlot27(): Color = ColorSlot27
        fun getColorSlot29(): Color = ColorSlot29
        fun getColorSlot30(): Color = ColorSlot30
        fun getColorSlot31(): Color = ColorSlot31
        /**
         * getColorSlot33 returns a slot that has no other accessor in this class.
         */
        fun getColorSlot33(): Color = ColorSlot33
    }
}
