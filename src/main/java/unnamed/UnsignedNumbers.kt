package unnamed

object UnsignedNumbers {
    /**
     * Compares two `Int` values as unsigned integers.
     *
     * @param v1 the first value to compare.
     * @param v2 the second value to compare.
     * @return a negative integer, zero, or a positive integer as the first value is less than, equal to, or greater than the
     * second.
     */
    fun compareUnsignedInt(
        v1: Int,
        v2: Int
    ): Int {
        /*
         * Flipping the sign bit maps the unsigned order onto the signed order.
         */
        return (v1 xor Int.MIN_VALUE).compareTo(v2 xor Int.MIN_VALUE)
    }

    /**
     * Compares two `Long` values as unsigned longs.
     *
     * @param v1 the first value to compare.
     * @param v2 the second value to compare.
     * @return a negative integer, zero, or a positive integer as the first value is less than, equal to, or greater than the
     * second.
     */
    fun compareUnsignedLong(
        v1: Long, v2: Long
    ): Int {
        /*
         * Flipping the sign bit maps the unsigned order onto the signed order.
         */
        return (v1 xor Long.MIN_VALUE).compareTo(v2 xor Long.MIN_VALUE)
    }

    /**
     * Low-bits mask matching the 11-bit shift below: 0x7ff is 2^11 − 1.
     */
    const val DOUBLE_UNSIGNED_MASK: Long = 0x7ffL

    const val DOUBLE_UNSIGNED_SHIFT: Int = 11

    /**
     * Returns the unsigned double for a `long` value.
     *
     * @param v the long to convert to an unsigned double value.
     * @return the unsigned double value of the argument.
     */
    fun toDoubleUnsigned(v: Long): Double {
        /*
         * The upper bits are shifted down without sign and scaled back, the low bits are added separately.
         */
        return (v ushr DOUBLE_UNSIGNED_SHIFT).toDouble() * (1 shl DOUBLE_UNSIGNED_SHIFT) + (v and DOUBLE_UNSIGNED_MASK).toDouble()
    }

    /**
     * Converts the long value into an unsigned string.
     *
     * @param v the number to convert to unsigned string.
     * @return the converted number as unsigned string.
     */
    fun toUnsignedString(v: Long): String {
        // Decimal form; for example, -1 gives "18446744073709551615".
        return toUnsignedStringRadix(v, 10)
    }

    /**
     * Converts the long value into an unsigned string in the given [base].
     *
     * @param v the number to convert to unsigned string.
     * @param base the desired base for the string.
     * @return the converted number as unsigned string.
     */
    fun toUnsignedStringRadix(v: Long, base: Int): String {
        // A non-negative value reads the same signed or unsigned.
        if (v >= 0) {
            return v.toString(base)
        }
        val radix = base.toLong()
        // Halving first makes the value non-negative, so signed division works. The estimate may
        // be one too small. For v = -1 and radix 10 it gives 1844674407370955160.
        val quotient = (v ushr 1) / radix shl 1
        val byteCount = v - quotient * radix
        // Here byteCount is the remainder, 15 for v = -1. When it reaches radix, the quotient
        // gains 1 and the last digit becomes 5, which gives "18446744073709551615".
        return if (byteCount >= radix) {
            (quotient + 1).toString(base) + (byteCount - radix).toString(base)
        } else {
            quotient.toString(base) + byteCount.toString(base)
        }
    }
}
