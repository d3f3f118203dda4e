package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

/**
 * Each color group is held in its own Compose state, so a reader recomposes only when the group it
 * read changes.
 */
@Stable
class ThemeState(
        primary: PrimaryColors,
        system: SystemColors,
        surface: SurfaceColors,
        text: TextColors,
        iconTint: IconTintColors,
        button: ButtonColors,
        popupBar: PopupBarColors,
        irregular: IrregularColors,
        isLight: Boolean) {
    private val primary = mutableStateOf(primary)
    private val system = mutableStateOf(system)
    private val surface = mutableStateOf(surface)
    private val text = mutableStateOf(text)
    private val iconTint = mutableStateOf(iconTint)
    private val button = mutableStateOf(button)
    private val popupBar = mutableStateOf(popupBar)
    private val irregular = mutableStateOf(irregular)
    private val isLight = mutableStateOf(isLight)

    fun getPrimary() = primary.value

    fun getSystem() = system.value

    fun getSurface() = surface.value

    fun getText() = text.value

    fun getIconTint() = iconTint.value

    fun getButton() = button.value

    fun getPopupBar() = popupBar.value

    fun getIrregular() = irregular.value

    fun isLight() = isLight.value

    fun setPrimary(primary: PrimaryColors) {
        this.primary.value = primary
    }

    fun setSystem(system: SystemColors) {
        this.system.value = system
    }

    fun setSurface(surface: SurfaceColors) {
        this.surface.value = surface
    }

    fun setText(text: TextColors) {
        this.text.value = text
    }

    fun setIconTint(iconTint: IconTintColors) {
        this.iconTint.value = iconTint
    }

    fun setButton(button: ButtonColors) {
        this.button.value = button
    }

    fun setPopupBar(popupBar: PopupBarColors) {
        this.popupBar.value = popupBar
    }

    fun setIrregular(irregular: IrregularColors) {
        this.irregular.value = irregular
    }

    fun setLight(isLight: Boolean) {
        this.isLight.value = isLight
    }

    /**
     * There is no irregular parameter, so the copy always keeps this instance's irregular colors.
     * The copy gets new state holders, and later setters on either object do not affect the other.
     */
    fun copy(
            primary: PrimaryColors = getPrimary(),
            system: SystemColors = getSystem(),
            surface: SurfaceColors = getSurface(),
            text: TextColors = getText(),
            iconTint: IconTintColors = getIconTint(),
            button: ButtonColors = getButton(),
            popupBar: PopupBarColors = getPopupBar(),
            isLight: Boolean = this.isLight()
    ): ThemeState {
        return ThemeState(primary, system, surface, text, iconTint, button, popupBar, getIrregular(), isLight)
    }

    /**
     * Writes into the existing state holders instead of replacing them, so composables holding
     * this instance see the new values. Each setter is a separate state write.
     */
    fun update(other: ThemeState) {
        setPrimary(other.getPrimary())
        setSystem(other.getSystem())
        setSurface(other.getSurface())
        setText(other.getText())
        setIconTint(other.getIconTint())
        setButton(other.getButton())
        setPopupBar(other.getPopupBar())
        setIrregular(other.getIrregular())
        setLight(other.isLight())
    }
}
