/*
 * Registers math operations with FormulaEngine by name, grouping them into three CalcFunction
 * handlers that branch on the name they are called with. The unary and binary handlers convert
 * their first one or two Number arguments to Double and return FormulaValue.SuccessValue, or
 * FormulaValue.Error for rejected input or an unknown name; the aggregate handler folds the whole
 * list. min and max appear in both the binary and the aggregate lists, so which handler serves
 * them depends on how FormulaEngine.registerMethods treats a repeated name.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.cbrt
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sign
import kotlin.math.sqrt

object MathFunctionRegistry {


    fun registerFunctions() {
        val unaryMathFunctions = listOf(
            "abs", "ceil", "floor", "ln", "log2", "log10",
            "round", "sign", "sqrt", "cbrt", "unaryMinus"
        )
        FormulaEngine.registerMethods(
            unaryMathFunctions, UnaryMathFunction()
        )
        val binaryMathFunctions = listOf(
            "add", "subtract", "divide", "multiply", "max", "min", "mod", "power"
        )
        FormulaEngine.registerMethods(
            binaryMathFunctions, BinaryMathFunction()
        )
        val aggregateMathFunctions = listOf(
            "sum", "min", "max"
        )
        FormulaEngine.registerMethods(
            aggregateMathFunctions, AggregateMathFunction()
        )
    }

    private class UnaryMathFunction : CalcFunction() {


        /**
         * At most one argument is accepted, and evaluate reads only params[0].
         */
        override val spec: FunctionSpec =
            FunctionSpec(maxArgs = 1)

        override fun evaluate(
            name: String,
            params: List<Number>
        ): FormulaValue {
            val v1 = params[0].toDouble()
            val ret = when (name) {
                "abs" -> abs(v1)
                "ceil" -> ceil(v1)
                "floor" -> floor(v1)
                "ln" -> {
                    // Exactly zero is answered with an error value instead of calling ln; the same
                    // check guards log2 and log10 below.
                    if (v1 == 0.0)
                        return FormulaValue.Error("\u4e0d\u80fd\u7b49\u4e8e0")
                    ln(v1)
                }

                "log2" -> {
                    if (v1 == 0.0)
                        return FormulaValue.Error("\u53c2\u6570\u4e0d\u80fd\u7b49\u4e8e0")
                    log2(v1)
                }

                "log10" -> {
                    if (v1 == 0.0)
                        return FormulaValue.Error("\u53c2\u6570\u4e0d\u80fd\u7b49\u4e8e0")
                    log10(v1)
                }

                "round" -> round(v1)
                "sign" -> sign(v1)
                "sqrt" -> {
                    // Negative input gets an error value, while cbrt below has no guard because
                    // cube roots of negative numbers are defined.
                    if (v1 < 0)
                        return FormulaValue.Error("\u53c2\u6570\u4e0d\u80fd\u5c0f\u4e8e0")
                    sqrt(v1)
                }

                "cbrt" -> cbrt(v1)
                "unaryMinus" -> -1 * v1
                else -> {
                    return FormulaValue.Error("$name \u65b9\u6cd5\u53c2\u6570\u7c7b\u578b\u9519\u8bef")
                }
            }
            return FormulaValue.SuccessValue(ret)
        }
    }

    private class BinaryMathFunction : CalcFunction() {


        override val spec: FunctionSpec =
            FunctionSpec(maxArgs = 2)

        override fun evaluate(
            name: String,
            params: List<Number>
        ): FormulaValue {
            // Both values are read by index, so two arguments are expected.
            val v1 = params[0].toDouble()
            val v2 = params[1].toDouble()
            val ret = when (name) {
                "add" -> v1 + v2
                "subtract" -> v1 - v2
                "multiply" -> v1 * v2
                "divide" -> {
                    if (v2 == 0.0)
                        return FormulaValue.Error("\u9664\u6570\u4e0d\u80fd\u4e3a0")
                    v1 / v2
                }
                "max" -> max(v1, v2)
                "min" -> min(v1, v2)
                "mod" -> {
                    // The divisor must be positive and both values whole: mod(7, 3) gives 1.0,
                    // while mod(7, 0) and mod(7.5, 3) return errors.
                    if (v2 <= 0)
                        return FormulaValue.Error("\u9664\u6570\u4e0d\u80fd\u5c0f\u4e8e\u6216\u8005\u7b49\u4e8e0")
                    // Whole numbers are detected by subtracting the Int truncation: 7.0 - 7 = 0.0
                    // passes, 7.5 - 7 = 0.5 fails.
                    if (v1 - v1.toInt() != 0.0 || v2 - v2.toInt() != 0.0)
                        return FormulaValue.Error("\u53c2\u6570\u4e0d\u80fd\u4e3a\u5c0f\u6570")
                    // Double remainder keeps the sign of v1, for example -7 % 3 gives -1.0.
                    v1 % v2
                }
                "power" -> v1.pow(v2)
                else -> return FormulaValue.Error("$name \u65b9\u6cd5\u53c2\u6570\u7c7b\u578b\u9519\u8bef")
            }
            return FormulaValue.SuccessValue(ret)
        }
    }

    private class AggregateMathFunction : CalcFunction() {

        /**
         * At least two arguments and no upper limit, unlike the two-argument cap of the binary
         * handler.
         */
        override val spec: FunctionSpec =
            FunctionSpec(minArgs = 2)

        override fun evaluate(
            name: String,
            params: List<Number>
        ): FormulaValue {
            // Each value is converted to Double first, for example sum(1, 2, 3) gives 6.0 and
            // min(4, 2, 9) gives 2.0.
            val ret = when (name) {
                "sum" -> params.sumOf { it.toDouble() }
                "min" -> params.minOf { it.toDouble() }
                "max" -> params.maxOf { it.toDouble() }
                else -> return FormulaValue.Error("$name \u65b9\u6cd5\u53c2\u6570\u7c7b\u578b\u9519\u8bef")
            }
            return FormulaValue.SuccessValue(ret)
        }
    }


}
