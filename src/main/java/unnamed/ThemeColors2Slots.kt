package unnamed

import androidx.compose.ui.graphics.Color

/** The palette slots of ColorTheme.kt in the forms some card screens read them (ThemeColors2.x). */
object ThemeColors2 {
    val colorSlot15: Color
        @JvmName("colorSlot15") get() = ColorSlot15
    val colorSlot17: Color
        @JvmName("colorSlot17") get() = ColorSlot17
    val colorSlot21: Color
        @JvmName("colorSlot21") get() = ColorSlot21
    val colorSlot25: Color
        @JvmName("colorSlot25") get() = ColorSlot25
    val colorSlot26: Color
        @JvmName("colorSlot26") get() = ColorSlot26
    val colorSlot29: Color
        @JvmName("colorSlot29") get() = ColorSlot29
    val colorSlot34: Color
        @JvmName("colorSlot34") get() = ColorSlot34
    val colorSlot41: Color
        @JvmName("colorSlot41") get() = ColorSlot41
    /** The trend lines' colours when the first node's labels name none: the first two accents. */
    val defaultFirstColor: Color get() = accentColors[0]
    val defaultSecondColor: Color get() = accentColors[1]
    fun getColorSlot12(): Color = ColorSlot12
    fun getColorSlot15(): Color = ColorSlot15
    fun getColorSlot19(): Color = ColorSlot19
    fun getColorSlot21(): Color = ColorSlot21
    fun getColorSlot41(): Color = ColorSlot41
    fun getColorSlot43(): Color = ColorSlot43
}
