/*
 * Implements the isBefore formula function, the mirror of isAfter. Two epoch-millisecond numbers
 * become Instants, and the result is true only when the first is strictly earlier than the second.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

import java.time.Instant

class IsBeforeFunction : FunctionSignature {
    private val functionName = "isBefore"

    private val signature = FunctionSpec(2)

    override val returnType: FunctionSpec get() = signature

    override val name: String get() = functionName

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        // params is indexed before runCatching, so it must hold at least two entries. A
        // non-numeric value leads to the type error below.
        val aLong = (params[0] as? SuccessValue)?.value as? Number
        val bLong = (params[1] as? SuccessValue)?.value as? Number

        if (aLong == null || bLong == null) {
            return Error("$name 方法参数类型错误")
        }

        // Equal instants give false: (1000, 1000) is false and (1000, 2000) is true.
        return runCatching {
            SuccessValue(
                Instant.ofEpochMilli(aLong.toLong())
                    .isBefore(Instant.ofEpochMilli(bLong.toLong()))
            )
        }.getOrElse {
            Error("$name 方法参数解析错误")
        }

    }
}
