/*
 * Provides the formula engine's text functions: contains, concat, formatNumber, join, length,
 * replace, slice, left and right. Each is a FunctionSignature whose createCall reads its arguments
 * from FormulaValue wrappers and returns either a SuccessValue or an Error. registerFunctions
 * hands one instance of each to FormulaEngine.registerMethod. Most functions read arguments
 * through toDestKotlinData, which yields null for failed values or mismatched types. The explicit
 * casts elsewhere throw, and the surrounding catch blocks turn those exceptions into an Error
 * carrying a generic message, so the thrown message is discarded.
 */
package com.ixterio.formula.engine.helper

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import unnamed.FormulaEngine
import unnamed.FormulaValue
import unnamed.FunctionSignature
import unnamed.FunctionSpec

/**
 * 取成功值并转换为目标类型, 数字之间按目标类型转换, 失败值或类型不符时返回 null
 */
private inline fun <reified T> FormulaValue.toDestKotlinData(): T? {
    // An Error (or any non-success value) becomes null here, so callers cannot tell a failed
    // argument from one of the wrong type.
    if (this !is FormulaValue.SuccessValue) return null
    val data = value
    // A direct cast is tried first; only numeric targets get a fallback. For example, a Long 7
    // requested as Int becomes 7, and a Double 3.9 requested as Int becomes 3 because toInt
    // truncates. Requesting a String from an Int gives null, because there is no number-to-text
    // conversion.
    return data as? T ?: when (T::class) {
        Int::class -> (data as? Number)?.toInt() as? T
        Long::class -> (data as? Number)?.toLong() as? T
        Double::class -> (data as? Number)?.toDouble() as? T
        else -> null
    }
}

/**
 *
 * 字符串工具类 (需要扩充)
 */
object TextMethodProvider {

    /**
     * 格式化Double数据
     * @param format String 格式化格式
     * @param number Double 待格式化的数字
     * @param precision Int? 保留几位小数 为null时默认最多保留两位
     * @param suffix String? 带小数点后缀 默认null 例如如需带百分号在结尾 传入%
     * @return String
     */
    fun formatDecimal(format: String, number: Double, precision: Int? = null, suffix: String? = null): String {
        // The pattern is built as `format` plus a fractional part plus the suffix. With a null
        // precision, "##" keeps at most two optional decimals. A "%" suffix gets "0.0#%", which
        // keeps one or two decimals.
        val s: String = if (precision == null) {
            //默认限制小数位数
            if (suffix == "%") {
                "$format.0#%"
            } else {
                "$format.##${suffix ?: ""}"
            }
        } else {
            // The precision must not be negative, because "0".repeat throws for a negative count.
            // For example, precision 2 with format "0" gives the pattern "0.00".
            if (precision == 0) {
                "${format}${suffix ?: ""}"
            } else {
                "${format}.${"0".repeat(precision)}${suffix ?: ""}"
            }
        }
        // When the pattern ends in "%", DecimalFormat multiplies by 100. For example, 0.12345 with
        // precision 2 and suffix "%" gives "12.35%".
        val decimalFormat = DecimalFormat(s)
        decimalFormat.roundingMode = RoundingMode.HALF_UP//默认四舍五入
        // BigDecimal.valueOf uses the double's shortest decimal text, so HALF_UP acts on the
        // digits as written. For example, 1.005 with pattern "0.00" gives "1.01".
        return decimalFormat.format(BigDecimal.valueOf(number))
    }

    /**
     * Registers nine functions, in this order, each through its own registerMethod call.
     */
    fun registerFunctions() {
        val engine = FormulaEngine
        engine.registerMethod(ContainsFunction())
        engine.registerMethod(ConcatFunction())
        engine.registerMethod(FormatNumberFunction())
        engine.registerMethod(object : FunctionSignature {
            override val name: String
                get() = functionName

            private val functionName: String = "join"

            private val spec = FunctionSpec(null, 3)

            override val returnType: FunctionSpec get() = spec

            override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
                //获取 第一个参数作为分割符 从第一个之后所有的参数作为待拼接字符串列表
                return try {

                    // An empty argument list makes params[0] throw. The catch below turns that
                    // into the type error, as it does for any non-String separator.
                    val first = params[0]
                    val separator = if (first is FormulaValue.SuccessValue) {
                        first.value as String
                    } else {
                        throw RuntimeException((first as FormulaValue.Error).message)
                    }
                    //过滤 第一个参数 组合
                    val result = params.subList(1, params.size).joinToString(separator = separator) {
                        if (it is FormulaValue.SuccessValue) {
                            it.value as String
                        } else {
                            throw RuntimeException((it as FormulaValue.Error).message)
                        }
                    }

                    FormulaValue.SuccessValue(result)
                } catch (e: Throwable) {
                    // Every exception, including one rethrown from an Error argument, ends up as
                    // this same message.
                    FormulaValue.Error(name + " 方法参数类型错误")
                }


            }
        })
        engine.registerMethod(LengthFunction())
        engine.registerMethod(ReplaceFunction())
        engine.registerMethod(SliceFunction())
        engine.registerMethod(LeftFunction())
        engine.registerMethod(RightFunction())
    }

    /**
     * 包含(是否包含字符串)参数 String String 呀
     */
    class ContainsFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "contains"

        private val spec = FunctionSpec(2)

        override val returnType: FunctionSpec get() = spec

        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            // A numeric argument is not turned into text, so contains("a1", 1) returns an Error
            // rather than false.
            val input = params[0].toDestKotlinData<String>()
            val target = params[1].toDestKotlinData<String>()
            return if (input == null || target == null) {
                FormulaValue.Error(name + " 方法参数类型错误")
            } else {
                // Succeeds with a Boolean. An empty target always yields true.
                FormulaValue.SuccessValue(input.contains(target))
            }
        }
    }

    /**
     * 字符拼接
     */
    class ConcatFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "concat"

        private val spec = FunctionSpec(null, 2)

        override val returnType: FunctionSpec get() = spec

        /**
         * This call never returns an Error. Failed or non-String arguments each contribute an
         * empty string, so ("a", 1, "b") gives "ab".
         */
        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            val result = StringBuilder()
            for (p in params) {
                val pD = p.toDestKotlinData<String>() ?: ""
                result.append(pD)
            }
            // Convert the StringBuilder to a String and return it
            return FormulaValue.SuccessValue(result.toString())
        }
    }

    /**
     * 数字格式化
     */
    class FormatNumberFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "formatNumber"

        private val spec = FunctionSpec(null, 2)

        override val returnType: FunctionSpec get() = spec

        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            return try {
                // Any Number converts to Double here. A missing or non-numeric first argument
                // leaves target null, and the check below rejects it.
                val target = params[0].toDestKotlinData<Double>()
                val typeParam = params[1]
                val type = if (typeParam is FormulaValue.SuccessValue) {
                    // The format name must be a String. Anything else throws and reaches the outer
                    // catch.
                    typeParam.value as String
                } else {
                    throw RuntimeException((typeParam as FormulaValue.Error).message)
                }
                val num = if (params.size == 3) {
                    val numParam = params[2]
                    if (numParam is FormulaValue.SuccessValue) {
                        // The precision must be a boxed Int exactly. A Long or a Double fails the
                        // cast and reaches the outer catch.
                        numParam.value as Int
                    } else {
                        throw RuntimeException((numParam as FormulaValue.Error).message)
                    }
                } else null
                // The argument count is checked only after the first three arguments have been
                // read. Fewer than two arguments throw on params[1] before this point.
                if (params.size > 3 || target == null) {
                    return FormulaValue.Error(name + " 方法参数错误")
                }
                if (num != null) {
                    if (num < 0) return FormulaValue.Error(name + " 方法参数错误")
                    // A negative precision is rejected before formatDecimal can throw on it, and
                    // percent output is limited to at most five decimals.
                    if (type == "Percent" && num > 5) {
                        return FormulaValue.Error(name + " 方法参数错误[0,5]")
                    }
                }
                try {
                    // Unknown format names fall back to plain decimals. For example, (1234567.891,
                    // "NumberWithComma", 2) gives "1,234,567.89", and (0.5, "Percent") gives
                    // "50.0%".
                    val result = when (type) {
                        "NumberWithComma" -> {
                            TextMethodProvider.formatDecimal("###,##0", target, num)
                        }

                        "Percent" -> {
                            TextMethodProvider.formatDecimal("0", target, num, "%")
                        }

                        else -> {
                            TextMethodProvider.formatDecimal("0", target, num)
                        }
                    }
                    FormulaValue.SuccessValue(result)
                } catch (e: Throwable) {
                    // Formatting failures get their own message, distinct from the argument errors
                    // reported by the outer catch.
                    FormulaValue.Error(name + " 方法格式化错误")
                }
            } catch (e: Throwable) {
                FormulaValue.Error(name + " 方法参数错误")
            }
        }
    }

    /**
     * 获取字符串长度
     */
    class LengthFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "length"

        private val spec = FunctionSpec(1)

        override val returnType: FunctionSpec get() = spec

        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            return try {
                val value = params[0].toDestKotlinData<String>()

                // A failed or non-String argument makes the `!!` throw, which becomes the type
                // error. The length counts UTF-16 code units.
                FormulaValue.SuccessValue(value!!.length)
            } catch (e: Throwable) {
                FormulaValue.Error(name + " 方法参数类型错误")
            }
        }
    }

    /**
     * 替换自字符串
     */
    class ReplaceFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "replace"

        private val spec = FunctionSpec(3)

        override val returnType: FunctionSpec get() = spec

        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            return try {
                val target = params[0].toDestKotlinData<String>()
                val oldChar = params[1].toDestKotlinData<String>()
                val newChar = params[2].toDestKotlinData<String>()
                // Replaces every occurrence of oldChar, not only single characters, despite the
                // names. Any null argument throws into the catch.
                FormulaValue.SuccessValue(target!!.replace(oldValue = oldChar!!, newValue = newChar!!))
            } catch (e: Throwable) {
                FormulaValue.Error(name + " 方法参数类型错误")
            }
        }
    }


    /**
     * 获取子字符串
     */
    class SliceFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "slice"

        private val spec = FunctionSpec(3)

        override val returnType: FunctionSpec get() = spec

        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            return try {
                val input = params[0].toDestKotlinData<String>()
                val startParam = params[1]
                val startValue = if (startParam is FormulaValue.SuccessValue) {
                    // The start index must be a boxed Int. It is clamped to [0, length], so a
                    // start of -3 on "hello" becomes 0.
                    startParam.value as Int
                } else {
                    throw RuntimeException((startParam as FormulaValue.Error).message)
                }
                val start = startValue.coerceIn(0, input!!.length)
                val endParam = params[2]
                val endValue = if (endParam is FormulaValue.SuccessValue) {
                    endParam.value as Int
                } else {
                    throw RuntimeException((endParam as FormulaValue.Error).message)
                }
                // The end index is exclusive and clamped the same way. For example, "hello" with
                // (1, 10) gives "ello".
                val end = endValue.coerceIn(0, input.length)
                // Only an inverted range after clamping is rejected, such as (4, 2). An equal
                // start and end gives an empty string.
                if (start > end) {
                    return FormulaValue.Error(name + " 方法参数类型错误")
                }
                FormulaValue.SuccessValue(input.substring(start, end))
            } catch (e: Throwable) {
                FormulaValue.Error(name + " 方法参数类型错误")
            }
        }
    }

    /**
     * 获取字符串左边的片段
     */
    class LeftFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "left"

        private val spec = FunctionSpec(2)

        override val returnType: FunctionSpec get() = spec

        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            return try {
                val input = params[0].toDestKotlinData<String>()
                val numParam = params[1]
                val numValue = if (numParam is FormulaValue.SuccessValue) {
                    numParam.value as Int
                } else {
                    throw RuntimeException((numParam as FormulaValue.Error).message)
                }
                // The count is clamped to [0, length]. For example, "hello" with 3 gives "hel", 10
                // gives "hello", and -1 gives "".
                val num = numValue.coerceIn(0, input!!.length)
                FormulaValue.SuccessValue(input.substring(0, num))
            } catch (e: Throwable) {
                FormulaValue.Error(name + " 方法参数类型错误")
            }
        }
    }

    /**
     * 获取字符串右边的片段
     */
    class RightFunction : FunctionSignature {
        override val name: String
            get() = functionName
        private val functionName: String = "right"

        private val spec = FunctionSpec(2)

        override val returnType: FunctionSpec get() = spec

        override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
            return try {
                val input = params[0].toDestKotlinData<String>()
                val numParam = params[1]
                val numValue = if (numParam is FormulaValue.SuccessValue) {
                    numParam.value as Int
                } else {
                    throw RuntimeException((numParam as FormulaValue.Error).message)
                }
                val num = numValue.coerceIn(0, input!!.length)
                // Takes the last `num` characters. For example, "hello" with 2 gives substring(3),
                // which is "lo", and 0 gives "".
                FormulaValue.SuccessValue(input.substring(input.length - num))
            } catch (e: Throwable) {
                FormulaValue.Error(name + " 方法参数类型错误")
            }
        }
    }

}
