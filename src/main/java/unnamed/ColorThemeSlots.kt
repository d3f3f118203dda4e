package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The colour slots of ColorTheme.kt in the forms the screens call them: ColorTheme.colorSlotN,
 * ColorTheme.getColorSlotN() and the palette.
 */
object ColorTheme {
    @get:JvmName("ColorSlot47")
    val ColorSlot47: Color get() = unnamed.ColorSlot47
    @get:JvmName("palette")
    val colorPalette: Array<Color> get() = unnamed.colorPalette
    @get:JvmName("colorSlot19")
    val colorSlot19: Color get() = unnamed.ColorSlot19
    @get:JvmName("colorSlot21")
    val colorSlot21: Color get() = unnamed.ColorSlot21
    @get:JvmName("colorSlot28")
    val colorSlot28: Color get() = unnamed.ColorSlot28
    @get:JvmName("colorSlot34")
    val colorSlot34: Color get() = unnamed.ColorSlot34
    @get:JvmName("colorSlot35")
    val colorSlot35: Color get() = unnamed.ColorSlot35
    @get:JvmName("colorSlot36")
    val colorSlot36: Color get() = unnamed.ColorSlot36
    @get:JvmName("colorSlot47")
    val colorSlot47: Color get() = unnamed.ColorSlot47
    @get:JvmName("colorSlot48")
    val colorSlot48: Color get() = unnamed.ColorSlot48
    @get:JvmName("colorSlot5")
    val colorSlot5: Color get() = unnamed.ColorSlot5
    @get:JvmName("colorSlot54")
    val colorSlot54: Color get() = unnamed.ColorSlot54
    @get:JvmName("colorSlot56")
    val colorSlot56: Color get() = unnamed.ColorSlot56
    @get:JvmName("colorSlot57")
    val colorSlot57: Color get() = unnamed.ColorSlot57
    @get:JvmName("colorSlot61")
    val colorSlot61: Color get() = unnamed.ColorSlot61
    @get:JvmName("colorSlot62")
    val colorSlot62: Color get() = unnamed.ColorSlot62
    @get:JvmName("colorSlot63")
    val colorSlot63: Color get() = unnamed.ColorSlot63
    @get:JvmName("colorSlot64")
    val colorSlot64: Color get() = unnamed.ColorSlot64
    @get:JvmName("colorSlot66")
    val colorSlot66: Color get() = unnamed.ColorSlot66
    fun getColorSlot11(): Color = unnamed.ColorSlot11
    fun getColorSlot14(): Color = unnamed.ColorSlot14
    fun getColorSlot21(): Color = unnamed.ColorSlot21
    fun getColorSlot26(): Color = unnamed.ColorSlot26
    fun getColorSlot28(): Color = unnamed.ColorSlot28
    fun getColorSlot41(): Color = unnamed.ColorSlot41
    fun getColorSlot47(): Color = unnamed.ColorSlot47
    fun getColorSlot48(): Color = unnamed.ColorSlot48
    fun getColorSlot49(): Color = unnamed.ColorSlot49
    fun getColorSlot50(): Color = unnamed.ColorSlot50
    fun getColorSlot52(): Color = unnamed.ColorSlot52
    fun getColorSlot53(): Color = unnamed.ColorSlot53
    fun getColorSlot57(): Color = unnamed.ColorSlot57
    fun getColorSlot59(): Color = unnamed.ColorSlot59
    fun getColorSlot61(): Color = unnamed.ColorSlot61
    fun getColorSlot62(): Color = unnamed.ColorSlot62
    fun getColorSlot66(): Color = unnamed.ColorSlot66
}
