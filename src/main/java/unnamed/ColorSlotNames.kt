package unnamed

import androidx.compose.ui.graphics.Color

/*
 * The colour slots of ColorTheme.kt under the lower-case names some screens import them by.
 */
val colorSlot5: Color get() = ColorSlot5
val colorSlot7: Color get() = ColorSlot7
val colorSlot8: Color get() = ColorSlot8
val colorSlot12: Color get() = ColorSlot12
val colorSlot19: Color get() = ColorSlot19
val colorSlot20: Color get() = ColorSlot20
val colorSlot27: Color get() = ColorSlot27
val colorSlot30: Color get() = ColorSlot30
val colorSlot31: Color get() = ColorSlot31
val colorSlot37: Color get() = ColorSlot37
val colorSlot41: Color get() = ColorSlot41
val colorSlot42: Color get() = ColorSlot42
val colorSlot47: Color get() = ColorSlot47
val colorSlot48: Color get() = ColorSlot48
val colorSlot51: Color get() = ColorSlot51
val colorSlot66: Color get() = ColorSlot66
