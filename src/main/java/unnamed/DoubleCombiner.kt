/*
 * Shifts hi26 left 27 bits, adds low27, then divides by 2^53.
 */
package unnamed

/**
 * double合成器
 *
 * 可实现double精度无丢失从两个明确区块的基本数据类型（整型）合成
 */
public fun combineDouble(hi26: Int, low27: Int): Double {
    val num = (hi26.toLong() shl 27) + low27
    // 除以 2^53
    return num / 9.007199254740992E15
}
