package unnamed

import kotlin.text.StringsKt__IndentKt

/**
 * Open so it can be subclassed; it adds no members itself.
 */
open class StringIndentHelper : StringsKt__IndentKt() {
}
