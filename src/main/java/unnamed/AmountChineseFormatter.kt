/*
 * Turns an amount in fen into a Chinese reading built from ASCII digits and unit characters, then
 * turns that reading into a list of audio clip indices. formatYuan splits the amount into whole
 * yuan and a 0–99 remainder. formatChineseNumber renders the yuan part by pairing each digit with
 * a positional unit and then collapsing zeros with regex passes. formatJiaoFen renders the
 * remainder. playAmountSpeech maps each character of formatYuan's output to a clip index, wraps
 * the list with a leading and a trailing clip, and hands it to AudioPlayer. playAmountFromString
 * first scales a decimal yuan string to fen.
 */
package unnamed

import android.content.Context
import java.math.BigDecimal

/**
 * 金额转中文读法及语音播报
 */
class AmountChineseFormatter {

    /**
     * DIGITS is indexed by a digit's value. CHINESE_UNITS is indexed by position counted from the
     * ones place, so its 12 entries cover numbers of up to 12 digits.
     */
    companion object {
        private val DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        private val CHINESE_UNITS =
            charArrayOf('元', '拾', '佰', '仟', '万', '拾', '佰', '仟', '亿', '拾', '佰', '仟')

        /**
         * 以分为单位的金额转为中文读法
         */
        fun formatYuan(amount: Long): String {
            // 元
            val yuan = (amount / 100)
            // 角分
            val jiaoFen = amount % 100
            // Example: 1005 fen gives "拾元" + "5分" = "拾元5分". Amounts under 100 fen have an empty
            // yuan part, and whole-yuan amounts have an empty remainder.
            var text = formatChineseNumber(yuan) + formatJiaoFen(jiaoFen)
            // 100 ~ 10000 之间改用小数点读法
            if (amount in 100..10000) {
                // Reads as a decimal: 元 becomes a point (followed by 0 when only 分 remains), 角 and
                // 分 are dropped, and a trailing point is removed. 10000 gives "1佰元".
                text = text.replace("元", if (jiaoFen in 1..9) ".0" else ".").replace("[角分]".toRegex(), "").replace("\\.$".toRegex(), "") + "元"
            }
            // Traced: 1005 fen becomes "拾.05元" and 1050 fen becomes "拾.5元", because only a
            // remainder of 1–9 needs the ".0" padding.
            return text
        }


        /**
         * 数字金额的角分表示
         */
        fun formatJiaoFen(amount: Long): String {
            // Example: 50 gives jiao 5 and fen 0, so "5角0分" becomes "5角". An input of 0 gives an
            // empty string.
            val jiao = amount / 10
            val fen = amount % 10
            // 组装数字字符串
            val numberString = "$jiao" + "角" + "$fen" + "分"
            // 去除无效的角分字段
            return numberString.replace("0[角分]".toRegex(), "")
        }

        /**
         * 数字转中文读法
         */
        fun formatChineseNumber(amount: Long): String {
            var number = amount.toInt()
            if (number == 0) return ""
            if (number == 10) return "拾元"
            // The leading 1 is dropped, so 15 gives "拾5元".
            if (number in 11..19) return "拾" + number % 10 + "元"
            var result = ""
            // 刻位
            var pos = 0
            // Trace for 1005: the loop builds "1仟0佰0拾5元". Removing units after zeros gives
            // "1仟005元", and merging zeros gives "1仟05元".
            while (number > 0) {
                result = CHINESE_UNITS[pos].toString() + result
                result = DIGITS[number % 10].toString() + result
                number /= 10
                ++pos
            }
            // 零拾/零佰/零仟 替换为 零
            result = result.replace("0[拾佰仟]".toRegex(), "0")
            // 零 + 亿 替换为 亿
            result = result.replace("0+亿".toRegex(), "亿")
            // 零 + 万 替换为 万
            result = result.replace("0+万".toRegex(), "万")
            // 亿万 替换为 亿
            result = result.replace("亿万".toRegex(), "亿")
            // 零 + 元 替换为 元
            result = result.replace("0+元".toRegex(), "元")
            // 多个相邻零替换为一个零
            result = result.replace("0+".toRegex(), "0")
            // 去除最后的零元
            result = result.replace("0元", "")
            return result
        }

        fun playAmountSpeech(
            context: Context,
            amount: Long,
            codingFormat : Int
        ) {
            // Indices 0–9 are digit clips and 10–17 are unit clips. 23 is the decimal point, 18 is
            // the closing clip, and 19–22 are opening clips chosen by codingFormat.
            val amountDigitsIndex = ArrayList<Int>()
            // 按编码格式选择开头的语音片段
            when (codingFormat) {
                1 -> amountDigitsIndex.add(20)
                2 -> amountDigitsIndex.add(21)
                4 -> amountDigitsIndex.add(22)
                else -> amountDigitsIndex.add(19)
            }
            val amountStr = formatYuan(amount)

            for (i in 0 until amountStr.length) {
                when (val digit = amountStr[i]) {
                    '拾' -> amountDigitsIndex.add(10)
                    '佰' -> amountDigitsIndex.add(11)
                    '仟' -> amountDigitsIndex.add(12)
                    '万' -> amountDigitsIndex.add(13)
                    '亿' -> amountDigitsIndex.add(14)
                    '元' -> amountDigitsIndex.add(17)
                    '角' -> amountDigitsIndex.add(16)
                    '分' -> amountDigitsIndex.add(15)
                    '.' -> amountDigitsIndex.add(23)
                    else -> {
                        if (Character.isDigit(digit)) {
                            amountDigitsIndex.add(digit.toString().toInt())
                        } else {
                            // Any other character returns before enqueue, so nothing is played at
                            // all.
                            return
                        }
                    }
                }
            }

            // 结尾的语音片段
            amountDigitsIndex.add(18)
            AudioPlayer.getOrCreate(context).enqueue(amountDigitsIndex)
        }

        fun playAmountFromString(
            context: Context,
            amountStr: String,
            codingFormat : Int
        ) {
            // "12.345" scales to 1234.500, and toLong drops the fraction to give 1234. A
            // non-numeric string throws NumberFormatException.
            val money = BigDecimal(amountStr)
                .multiply(BigDecimal(100))
            playAmountSpeech(
                context,
                money.toLong(),
                codingFormat
            )
        }
    }
}
