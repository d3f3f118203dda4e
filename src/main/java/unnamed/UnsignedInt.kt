/*
 * Value class that treats an Int's 32 bits as unsigned. compareTo passes both raw values to
 * UnsignedNumbers.compareUnsignedInt. toString masks the widened Long, so data -1 prints
 * 4294967295.
 */
package unnamed

@JvmInline
public value class UnsignedInt @PublishedApi internal constructor(
    @PublishedApi
    internal val data: Int
) : Comparable<UnsignedInt> {
    public override operator fun compareTo(other: UnsignedInt): Int {
        val otherData = other.data
        return UnsignedNumbers.compareUnsignedInt(data, otherData)
    }

    // Prints the value as an unsigned decimal number
    public override fun toString(): String = (data.toLong() and 0xFFFFFFFFL).toString()

    public companion object
}
