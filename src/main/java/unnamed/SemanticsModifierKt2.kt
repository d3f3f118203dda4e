/*
 * Top-level wrappers that pass a SemanticsModifier straight to functions on my5 and ly5, plus
 * noId, which ignores its argument and always returns -1. noIdFor and mergeWith expose two of
 * these as extension functions.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsModifier

fun noId(semanticsModifier: SemanticsModifier): Int = -1

fun containsKey(semanticsModifier: SemanticsModifier, key: aq3) = my5.a(semanticsModifier, key)

fun containsAnyKey(semanticsModifier: SemanticsModifier, keys: aq3) = my5.b(semanticsModifier, keys)

fun reduceSemantics(semanticsModifier: SemanticsModifier, init: Any?, operation: pq3): Any? {
    return my5.c(semanticsModifier, init, operation)
}

fun foldSemantics(semanticsModifier: SemanticsModifier, initial: Any?, operation: pq3): Any? {

    return my5.d(semanticsModifier, initial, operation)
}

fun SemanticsModifier.noIdFor(): Int = noId(this)

fun SemanticsModifier.mergeWith(other: Modifier): Modifier = ly5.a(this, other)
