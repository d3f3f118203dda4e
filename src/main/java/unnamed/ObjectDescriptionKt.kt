/*
 * Builds string descriptions of objects, using the identity hash code in hex as an address-like
 * suffix.
 */
package unnamed

import kotlin.coroutines.Continuation

fun Any.hexAddress(): String {
    return Integer.toHexString(System.identityHashCode(this))
}

fun Continuation<*>.toSafeString(): String {
    val result = if (this is DescribedContinuation) {
        this.toString()
    } else {
        // If toString throws, this falls back to the class name plus that hex suffix;
        // DescribedContinuation is printed without any suffix.
        kotlin.runCatching { this.toString() + '@' + hexAddress() }
            .getOrElse { this.javaClass.name + '@' + hexAddress() }
    }
    return result
}

fun Any.simpleClassName(): String {
    return javaClass.simpleName
}
