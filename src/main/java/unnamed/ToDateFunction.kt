/*
 * Implements the toDate formula function, which turns one date string into the epoch-millisecond
 * value returned by DateTimeUtils.parseToMillis.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

class ToDateFunction : FunctionSignature {
    private val functionName = "toDate"

    private val signature = FunctionSpec(1)

    override val returnType: FunctionSpec get() = signature

    override val name: String get() = functionName

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        val dateStr = (params[0] as? SuccessValue)?.value as? String
        // Null, non-string, empty and whitespace-only arguments are rejected here, so
        // parseToMillis only receives text with content.
        if (dateStr.isNullOrBlank()) {
            return Error("$name 方法参数类型错误")
        }

        return runCatching {
            // Every parse failure maps to one generic Error and discards the exception's message.
            SuccessValue(DateTimeUtils.parseToMillis(dateStr.trim()))
        }.getOrElse {
            Error("$name 方法解析错误")
        }
    }
}
