/*
 * Both functions always throw UnsupportedOperationException for local property references.
 */
package unnamed

fun unsupportedLocalProperty(): Nothing = throwUnsupportedLocalProperty()

fun throwUnsupportedLocalProperty(): Nothing {
    throw UnsupportedOperationException("Not supported for local property reference.")
}
