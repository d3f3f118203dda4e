package unnamed

/**
 * An unsigned short; comparison and text treat the value as 0..65535.
 */
@JvmInline
public value class UShort(public val data: Short) : Comparable<UShort> {

    /**
     * The mask makes -1 compare as 65535, above 32767.
     */
    override fun compareTo(other: UShort): Int =
        (data.toInt() and 0xFFFF).compareTo(other.data.toInt() and 0xFFFF)

    override fun toString(): String = (data.toInt() and 0xFFFF).toString()

    public companion object
}
