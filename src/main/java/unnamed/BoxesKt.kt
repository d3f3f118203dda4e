package unnamed

internal val rehashMarker = Symbol("REHASH")
internal val emptyBox = ValueRef<Any?>(null)
internal val trueBox = ValueRef<Any?>(true)

// null and true share cached boxes, any other value gets a new one
internal fun Any?.boxed(): ValueRef<Any?> =
    if (this == null) emptyBox else if (this == true) trueBox else ValueRef(this)

/**
 * Always throws. The Nothing return type lets it stand in any expression.
 */
internal fun notImplemented(): Nothing = throw UnsupportedOperationException("not implemented")
