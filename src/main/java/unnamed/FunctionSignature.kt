/*
 * Describes a formula function by name and return type, and builds its calls.
 */
package unnamed

interface FunctionSignature {
    val name: String
    val returnType: FunctionSpec

    fun createCall(name: String, params: List<FormulaValue>): FormulaValue
}
