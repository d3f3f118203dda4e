package com.ixterio.kmp.common.sqlink

/**
 * A piece of SQL that renders itself through toString().
 */
interface Expression

/** A quoted SQL string literal: 'value' (single quotes doubled). */
class StringExpression(val value: String) : Expression {
    override fun toString(): String = "'" + value.replace("'", "''") + "'"
}

/** A numeric literal. */
class NumberExpression(val value: Number) : Expression {
    override fun toString(): String = value.toString()
}

/** Negation: -(expression). */
class MinusExpression(val expression: Expression) : Expression {
    override fun toString(): String = "-($expression)"
}

/** A binary arithmetic expression, parenthesised: (left op right). */
class ArithmeticExpression(
    val left: Expression,
    val right: Expression,
    val algorithm: Algorithm,
) : Expression {
    enum class Algorithm(val operator: String) { ADD("+"), SUB("-"), MUL("*"), DIV("/") }

    override fun toString(): String = "($left ${algorithm.operator} $right)"
}

/** A function call: NAME(arg1, arg2, ...). */
class SQLFunction(val name: String, val args: List<Expression>) : Expression {
    constructor(name: String, vararg args: Expression) : this(name, args.toList())

    override fun toString(): String = args.joinToString(", ", "$name(", ")")
}

/** An ORDER BY term. */
sealed class OrderExpression(val column: ExpressionColumn) {
    class Asc(column: ExpressionColumn) : OrderExpression(column) {
        override fun toString(): String = "$column ASC"
    }

    class Desc(column: ExpressionColumn) : OrderExpression(column) {
        override fun toString(): String = "$column DESC"
    }
}
