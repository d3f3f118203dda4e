package unnamed

// legal array index range is 0 .. size
fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size is allowed, because it is an exclusive end.
    if (toIndex > size)
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

// only allocates array of the same type [T]
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
inline fun <T> newTypedArray(reference: Array<T>, size: Int): Array<T> {
    // Uses the runtime component type of reference, so the result matches its real element class.
    return (java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>)
}
