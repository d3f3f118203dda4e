/*
 * Exposes Composer.changed as one top-level function per value type. Each returns true when the
 * value differs from what the current slot holds, and records the value there. The remaining
 * functions carry compiler or internal API markers, have empty bodies and do nothing when called.
 */
package unnamed

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi

/**
 * The primitive variants call the typed overloads of changed, so no value is boxed.
 */
@ComposeCompilerApi
fun changedByte(composer: Composer, value: Byte): Boolean {
    return composer.changed(value)
}

@ComposeCompilerApi
fun changedChar(composer: Composer, value: Char): Boolean {
    return composer.changed(value)
}

@ComposeCompilerApi
fun changedDouble(composer: Composer, value: Double): Boolean {
    return composer.changed(value)
}

@ComposeCompilerApi
fun changedFloat(composer: Composer, value: Float): Boolean {
    return composer.changed(value)
}

@ComposeCompilerApi
fun changedInt(composer: Composer, value: Int): Boolean {
    return composer.changed(value)
}

@ComposeCompilerApi
fun changedLong(composer: Composer, value: Long): Boolean {
    return composer.changed(value)
}

@ComposeCompilerApi
fun changedShort(composer: Composer, value: Short): Boolean {
    return composer.changed(value)
}

@ComposeCompilerApi
fun changedBoolean(composer: Composer, value: Boolean): Boolean {
    return composer.changed(value)
}

/**
 * Object values are compared by equality, so an equal but distinct instance reports no change.
 */
@ComposeCompilerApi
fun changedObject(composer: Composer, value: Any?): Boolean {
    return composer.changed(value)
}

/**
 * Empty bodies: calling any of these functions has no effect.
 */
@ComposeCompilerApi
fun compilerNoOpFirst() {
}

@InternalComposeApi
fun internalNoOpFirst() {
}

@InternalComposeApi
fun internalNoOpSecond() {
}

@ComposeCompilerApi
fun compilerNoOpSecond() {
}

@ComposeCompilerApi
fun compilerNoOpThird() {
}

@ComposeCompilerApi
fun compilerNoOpFourth() {
}

@InternalComposeApi
fun internalNoOpThird() {
}

@ComposeCompilerApi
fun compilerNoOpFifth() {
}

@ComposeCompilerApi
fun compilerNoOpSixth() {
}
