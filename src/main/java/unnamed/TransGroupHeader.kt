/*
 * Models a transaction group header as a title plus content. Date titles are parsed from strings
 * by pulling out digit runs and the characters 年, 季, 月, 周 and 日, then choosing a number, a unit
 * and an optional extra by match count. Any parse failure falls back to the raw string with an
 * empty unit. Amount content parses its string once at construction to pick a colour for positive
 * or negative values.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import java.util.regex.Pattern

data class TransGroupHeader(
    val title: TransGroupTitle,
    val content: TransGroupContent,
) {

    sealed class TransGroupTitle {

        data class ByDate(
            val timeNum: String,
            val timeUnit: String,
            val timeExtra: String = ""
        ) : TransGroupTitle() {

            companion object {
                fun parseDate(date: String): ByDate {
                    try {
                        // 日期字符串
                        var section = date

                        // 正则表达式，用于匹配数字和中文的年、季、月、周、日
                        val regex = "\\d+|(年|季|月|周|日)"
                        val pattern = Pattern.compile(regex)
                        val matcher = pattern.matcher(section)

                        // 结果数组
                        val result = mutableListOf<String>()
                        while (matcher.find()) {
                            println(matcher.group())
                            result.add(matcher.group())
                        }
                        // 输出结果

                        return when {
                            // With fewer than two matches the whole input becomes timeNum. With
                            // two or three, the first pair is used, so "12月" gives 12 and 月.
                            result.size < 2 -> {
                                ByDate(date, "")
                            }
                            result.size < 4 -> {
                                ByDate(result[0], result[1])
                            }
                            // With four or five matches, the second pair is the number and unit
                            // and the first number is the extra, so "5年3季" gives 3, 季 and 5.
                            result.size < 6 -> {
                                ByDate(result[2], result[3], result[0])
                            }
                            else -> {
                                ByDate(
                                    result[4],
                                    result[5],
                                    "${result[0]}.${result[2]}"
                                )
                            }
                        }
                    } catch (e: Throwable) {
                        return ByDate(date, "")
                    }
                }
            }

        }

        data class ByText(
            val title: String,
            val subTitle: String = ""
        ) : TransGroupTitle()
    }


    sealed class TransGroupContent {

        data class AmountContent(
            val amount: String,
        ) : TransGroupContent() {

            var color: Color? = null
                private set

            /**
             * color stays null when amount is not a number, and zero also gives null.
             */
            init {
                runCatching {
                    val amountD = amount.toDouble()
                    color = when {
                        amountD > 0 -> {
                            ColorTheme.colorSlot48
                        }
                        amountD < 0 -> {
                            ColorTheme.colorSlot66
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        }

        data class IncomeExpendContent(
            val balancePair: Pair<String, String>,
            val incomePair: Pair<String, String>,
            val expensePair: Pair<String, String>,
        ) : TransGroupContent()
    }


}
