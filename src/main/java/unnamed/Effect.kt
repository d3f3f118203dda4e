/*
 * Abstract effect that maps an affected value to a result; its toString uses kotlinx.coroutines
 * internals, hence the suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

abstract class Effect {
    override fun toString(): String = "$classSimpleName@$hexAddress"

    abstract fun applyTo(affected: Any?): Any?
}
