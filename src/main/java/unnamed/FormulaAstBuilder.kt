package unnamed

import com.ixterio.formula.engine.FormulaException
import unnamed.FormulaLexer.Token
import unnamed.FormulaLexer.Type

/**
 * Recursive-descent parser over [FormulaLexer] tokens that builds the formula's node tree.
 * Precedence, loosest first: ||, &&, == !=, > < >= <=, + -, * / %, then unary ! and -.
 * Binary operators are left-associative and become [FormulaFunctionCall]s of their symbol;
 * name(args) becomes a [FunctionCallExpression], {name} a [VariableExpression].
 */
class FormulaAstBuilder(private val tokens: List<Token>) {

    private var index = 0

    fun build(): ContextFactory {
        val node = expression(0)
        if (peek().type != Type.EOF) fail(peek(), "extraneous input '${peek().text}' expecting <EOF>")
        return node
    }

    private fun peek(): Token = tokens[index]

    private fun next(): Token = tokens[index++]

    private fun expression(level: Int): ContextFactory {
        if (level == BINARY_LEVELS.size) return unary()
        var left = expression(level + 1)
        while (peek().type == Type.OPERATOR && peek().text in BINARY_LEVELS[level]) {
            val symbol = next().text
            left = FormulaFunctionCall(symbol, listOf(left, expression(level + 1)))
        }
        return left
    }

    private fun unary(): ContextFactory {
        val token = peek()
        if (token.type == Type.OPERATOR && token.text == "!") {
            next()
            return FormulaFunctionCall("!", listOf(unary()))
        }
        if (token.type == Type.OPERATOR && token.text == "-") {
            next()
            return FunctionCallExpression("unaryMinus", listOf(unary()))
        }
        return atom()
    }

    private fun atom(): ContextFactory {
        val token = next()
        return when (token.type) {
            Type.INT -> ConstantValueProvider(token.text.toIntOrNull() ?: token.text.toLong())
            Type.DOUBLE -> ConstantValueProvider(token.text.toDouble())
            Type.BOOL -> ConstantValueProvider(token.text == "true")
            Type.STRING -> ConstantValueProvider(token.text)
            Type.VARIABLE -> VariableExpression(token.text)
            Type.LPAREN -> expression(0).also { expect(Type.RPAREN) }
            Type.FUNCTION_START -> {
                val params = mutableListOf<ContextFactory?>()
                if (peek().type != Type.RPAREN) {
                    params.add(expression(0))
                    while (peek().type == Type.COMMA) {
                        next()
                        params.add(expression(0))
                    }
                }
                expect(Type.RPAREN)
                FunctionCallExpression(token.text, params)
            }
            else -> fail(token, "no viable alternative at input '${token.text}'")
        }
    }

    private fun expect(type: Type) {
        val token = next()
        if (token.type != type) fail(token, "mismatched input '${token.text}' expecting $type")
    }

    private fun fail(token: Token, msg: String): Nothing =
        throw FormulaException("Parser", "line 1:${token.position} $msg")

    companion object {
        private val BINARY_LEVELS = listOf(
            setOf("||"), setOf("&&"), setOf("==", "!="), setOf(">", "<", ">=", "<="), setOf("+", "-"), setOf("*", "/", "%")
        )
    }
}
