/*
 * Formats an epoch-millisecond timestamp as text using a caller-supplied ICU pattern such as
 * "yyyy-MM-dd". The first argument must be numeric and the second a String; otherwise a type-error
 * value is returned.
 */
package unnamed

import com.ibm.icu.text.SimpleDateFormat
import java.util.Date

/**
 * 格式化日期函数
 * 将时间戳按照指定格式转换为字符串
 */
class FormatDateFunction : FunctionSignature {
    override val name: String = "formatDate"

    override val returnType: FunctionSpec =
        FunctionSpec(minArgs = 2)

    override fun createCall(
        name: String,
        params: List<FormulaValue>,
    ): FormulaValue {
        // Any numeric value is accepted as a Long
        val timestamp =
            params[0]
                .let { (it as? FormulaValue.SuccessValue)?.value }
                ?.let { it as? Long ?: (it as? Number)?.toLong() }
        val dateFormat =
            params[1]
                .let { (it as? FormulaValue.SuccessValue)?.value as? String }
        return if (timestamp == null || dateFormat == null) {
            FormulaValue.Error("$name 方法参数类型错误")
        } else {
            val formatResult =
                runCatching {
                    // Locale.US makes a pattern with "MMM" produce English month abbreviations. An
                    // invalid pattern throws, and the return inside onFailure yields the
                    // formatting error.
                    val simpleDateFormat = SimpleDateFormat(dateFormat, java.util.Locale.US)
                    simpleDateFormat.format(Date(timestamp))
                }.onFailure { e ->
                    return FormulaValue.Error("$name 方法格式化错误")
                }
            // This line is reached only on success, so getOrThrow does not throw here.
            FormulaValue.SuccessValue(value = formatResult.getOrThrow())
        }
    }
}
