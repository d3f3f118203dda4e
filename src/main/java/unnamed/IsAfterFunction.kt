/*
 * Implements the isAfter formula function. It reads two numeric arguments as epoch milliseconds
 * and returns a boolean SuccessValue that is true only when the first instant is strictly later
 * than the second.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

import java.time.Instant

class IsAfterFunction : FunctionSignature {
    private val functionName = "isAfter"

    private val signature = FunctionSpec(2)

    override val returnType: FunctionSpec get() = signature

    override val name: String get() = functionName

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        // An argument that is not a SuccessValue holding a Number becomes null. toLong truncates
        // fractions, so 1500.9 counts as 1500 ms.
        val aLong = (params[0] as? SuccessValue)?.value as? Number
        val bLong = (params[1] as? SuccessValue)?.value as? Number

        if (aLong == null || bLong == null) {
            return Error("$name 方法参数类型错误")
        }

        // Equal instants give false: (1000, 1000) is false and (2000, 1000) is true.
        return runCatching {
            SuccessValue(
                Instant.ofEpochMilli(aLong.toLong())
                    .isAfter(Instant.ofEpochMilli(bLong.toLong()))
            )
        }.getOrElse {
            Error("$name 方法参数解析错误")
        }

    }
}
