/*
 * Declares StringsPart, an open subclass of StringsKt__StringsKt.
 */
package unnamed

import kotlin.text.StringsKt__StringsKt

open class StringsPart : StringsKt__StringsKt()
