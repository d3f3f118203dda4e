/*
 * Wraps primitives in Java box types; the Int, Float and Long versions each construct a new
 * wrapper instance.
 */
package unnamed

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
fun Int.boxInt(): java.lang.Integer = java.lang.Integer(this)

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
fun Float.boxFloat(): java.lang.Float = java.lang.Float(this)

fun Boolean.boxBoolean(): Boolean? = this

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
fun Long.boxLong(): java.lang.Long = java.lang.Long(this)
