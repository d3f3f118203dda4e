/*
 * Shortens strings that are longer than a limit, either keeping the start plus "..." or keeping
 * the start and end around a middle "...". ellipsize chooses the mode and the split. headChars and
 * tailChars then copy UTF-16 units from each end, using isRegularChar to keep a flagged unit
 * together with its neighbour.
 */
package unnamed

import android.text.TextUtils

/**
 * 字符串省略号工具类, 用于对字符串进行中间或尾部省略操作.
 */
object EllipsisUtils {
    /**
     * 省略号在中间
     */
    const val ELLIPSIS_TYPE_MIDDLE = 0x01

    /**
     * 保留头部, 省略号在尾部
     */
    const val ELLIPSIS_TYPE_HEAD = 0x02

    /**
     * 根据类型对超出限定长度的字符串进行省略操作...
     * 可以通过[ELLIPSIS_TYPE_HEAD]和[ELLIPSIS_TYPE_MIDDLE]两种模式, 进行约束.
     *
     * @param originStr   原始字符串
     * @param limitLength 限定长度
     * @param ellipType   省略号类型
     * @return 处理结果(如果不超过长度, 则返回原始值)
     */
    fun ellipsize(originStr: String, limitLength: Int, ellipType: Int): String {
        var originStr = originStr
        // Empty input, or input that already fits, comes back unchanged. The limit counts UTF-16
        // units and does not include the added "...".
        if (TextUtils.isEmpty(originStr) || originStr.length <= limitLength) {
            return originStr
        }
        val builder = StringBuilder()
        if (ELLIPSIS_TYPE_HEAD == ellipType) {
            builder.append(headChars(originStr, limitLength))
            builder.append("...")
        } else { // ELLIPSIS_TYPE_MIDDLE
            // Any type other than HEAD lands here, and the tail gets the odd unit: limit 5 on
            // "abcdefghij" gives headLen 2, so the result is "ab...hij".
            val headLen = limitLength / 2
            builder.append(headChars(originStr, headLen))
            builder.append("...")
            builder.append(tailChars(originStr, limitLength - headLen))
        }
        originStr = builder.toString()
        return originStr
    }

    /**
     * 计算指定字符串的前多少个字符
     *
     * @param originStr   原始字符串
     * @param limitLength 限定长度
     */
    fun headChars(originStr: String, limitLength: Int): String? {
        val builder = StringBuilder()
        var i = 0
        while (i < limitLength) {
            // A flagged unit is copied with the unit after it and i jumps by two, so the head can
            // come out one unit longer than limitLength.
            if (isRegularChar(originStr[i])) {
                builder.append(originStr[i])
                builder.append(originStr[i + 1])
                i += 2
            } else {
                builder.append(originStr[i])
                i++
            }
        }
        return builder.toString()
    }

    /**
     * 计算指定字符串的尾部多少个字符
     *
     * @param originStr   原始字符串
     * @param limitLength 限定长度
     */
    fun tailChars(originStr: String, limitLength: Int): String? {
        val builder = StringBuilder()
        var i = originStr.length - 1
        while (i >= originStr.length - limitLength) {
            // Walking backwards, a flagged unit pulls in the unit before it.
            if (isRegularChar(originStr[i])) {
                builder.insert(0, originStr[i])
                builder.insert(0, originStr[i - 1])
                i -= 2
            } else {
                builder.insert(0, originStr[i])
                i--
            }
        }
        var value = builder.toString()
        // Whitespace at either end of the tail is dropped, so the tail can be shorter than
        // requested.
        value = value.trim().toString()
        return value
    }

    /**
     * 判断字符是否不在常规字符范围内(如代理对字符), 是则返回true
     */
    fun isRegularChar(codePoint: Char): Boolean {
        // Returns false for NUL, tab, newline, carriage return and the listed ranges. Other
        // control units, surrogates (0xD800–0xDFFF) and 0xFFFE/0xFFFF give true.
        if (codePoint.code == 0 || codePoint.code == '\t'.code || codePoint.code == '\n'.code || codePoint.code == '\r'.code || ' ' <= codePoint && codePoint < 0xD800.toChar() || 0xE000.toChar() <= codePoint && codePoint < 0xFFFE.toChar() || 0x10000 <= codePoint.code && codePoint.code < 0x110000 || 0x0001F601 <= codePoint.code && codePoint.code < 0x0001F650) {
            return false
        }
        return true
    }
}
