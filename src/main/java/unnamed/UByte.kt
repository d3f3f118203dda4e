package unnamed

/**
 * An unsigned byte; comparison and text treat the value as 0..255.
 */
@JvmInline
public value class UByte(public val data: Byte) : Comparable<UByte> {

    /**
     * The mask makes -1 compare as 255, above 127.
     */
    override fun compareTo(other: UByte): Int =
        (data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    override fun toString(): String = (data.toInt() and 0xFF).toString()

    public companion object
}
