/*
 * Returns the current system-clock instant as epoch milliseconds and ignores any parameters passed
 * in.
 */
package unnamed

import java.time.Instant

class NowFunction : FunctionSignature {
    override val name: String = "now"

    override val returnType: FunctionSpec =
        FunctionSpec(0)

    override fun createCall(
        name: String,
        params: List<FormulaValue>,
    ): FormulaValue {
        return FormulaValue.SuccessValue(Instant.now().toEpochMilli())
    }
}
