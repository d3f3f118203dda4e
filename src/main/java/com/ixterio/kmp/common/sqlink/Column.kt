package com.ixterio.kmp.common.sqlink


/** Anything that can stand in a SELECT list. */
sealed interface IColumn

/** A column usable as a value: a plain column or a table-qualified one. */
sealed interface ExpressionColumn : IColumn, Expression

/** A column by its bare name. */
class Column(val name: String) : ExpressionColumn {
    override fun toString(): String = name
    override fun equals(other: Any?): Boolean = other is Column && other.name == name
    override fun hashCode(): Int = name.hashCode()
}

/** A column qualified by a table alias: alias.column. */
class TableAliasColumn(val tableAlias: String, val columnName: String) : ExpressionColumn {
    constructor(tableAlias: String, column: Column) : this(tableAlias, column.name)

    val alias: String get() = tableAlias
    val name: String get() = columnName
    val column: String get() = columnName

    override fun toString(): String = "$tableAlias.$columnName"
}

/** column AS alias. */
class ColumnAlias(val column: ExpressionColumn, val alias: String) : IColumn {
    constructor(column: ExpressionColumn, alias: Column) : this(column, alias.name)

    val sourceColumn: ExpressionColumn get() = column

    override fun toString(): String = "$column AS $alias"
}

/** expression AS alias. */
class ExpressionColumnAlias(val expression: Expression, val alias: Column) : IColumn {
    val expressionAlias: Column get() = alias

    override fun toString(): String = "$expression AS $alias"
}

/** A named intermediate result (sub-query alias). */
class QueryResultSet(val name: String) {
    override fun toString(): String = name
}

/** A column of an intermediate result, created on first use: `val amount by tempColumn("amount")`. */
fun tempColumn(name: String): Lazy<Column> = lazy { Column(name) }

/** A named intermediate result, created on first use: `val res by result("res")`. */
fun result(name: String): Lazy<QueryResultSet> = lazy { QueryResultSet(name) }

/** A table and its columns. */
abstract class Table(val name: String) {
    override fun toString(): String = name

    companion object {
        /** `*`, as in COUNT(*). */
        val ALL: Expression = object : Expression {
            override fun toString(): String = "*"
        }
    }
}

/** A table under an alias in a FROM / JOIN clause. */
class TableAlias<T : Table>(val table: T, val name: String) {
    val alias: String get() = name
    val aliasName: String get() = name

    fun table(): T = table
    fun aliasName(): String = name

    override fun toString(): String = "${table.name} $name"
}
