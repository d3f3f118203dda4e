package com.ixterio.kmp.common.sqlink

/** Finished SQL text. */
class SQL(val text: String) {
    override fun toString(): String = text

    companion object {
        fun of(text: String): SQL = SQL(text)
    }
}

/**
 * Builds SQL text line by line: every append starts a new line, so clauses appended one after the
 * other stay separated.
 */
class SQLBuilder {
    private val lines = ArrayList<String>()

    fun append(text: CharSequence) {
        lines.add(text.toString())
    }

    fun append(sql: SQL) = append(sql.text)

    /** `builder(text)`, as the fragments call it: the same as append. */
    operator fun invoke(text: CharSequence) = append(text)

    fun appendLine(text: CharSequence) = append(text)
    fun appendText(text: CharSequence) = append(text)
    fun buildLine(text: CharSequence) = append(text)
    fun buildInline(text: CharSequence) = append(text)
    fun buildInline(sql: SQL) = append(sql.text)
    fun appendSQL(sql: SQL) = append(sql.text)
    fun appendSQL(text: CharSequence) = append(text)
    fun appendSql(sql: SQL) = append(sql.text)
    fun appendSql(text: CharSequence) = append(text)

    /** SELECT with the columns the block adds, in order. */
    fun select(block: SelectScope.() -> Unit) {
        val columns = ArrayList<IColumn>()
        SelectScope(columns).block()
        append("SELECT " + columns.joinToString(", "))
    }

    fun select(vararg columns: IColumn) {
        append("SELECT " + columns.joinToString(", "))
    }

    fun groupBy(vararg columns: ExpressionColumn) {
        append("GROUP BY " + columns.joinToString(", "))
    }

    fun orderBy(vararg orders: OrderExpression) {
        append("ORDER BY " + orders.joinToString(", "))
    }

    fun build(): String = lines.joinToString("\n")

    override fun toString(): String = build()
}

/** Runs the block on a new builder and returns the text it built. */
fun buildSQL(block: SQLBuilder.() -> Unit): String = SQLBuilder().apply(block).build()

/** Collects separate SQL fragments, to be joined by the caller (AND / OR / UNION). */
class MultiSQLBuilder {
    private val list = ArrayList<String>()

    val sqls: List<String> get() = list
    val sqlList: List<String> get() = list

    fun sqls(): List<String> = list
    fun sqlList(): List<String> = list

    fun build(): List<String> = list

    fun add(sql: String) {
        list.add(sql)
    }

    fun add(sql: SQL) = add(sql.text)

    operator fun plusAssign(sql: String) = add(sql)
    operator fun plusAssign(sql: SQL) = add(sql.text)
}

/** Receiver of a select { } block: collects the selected columns. */
class SelectScope(private val columns: MutableList<IColumn>) {
    fun add(column: IColumn) {
        columns.add(column)
    }

    operator fun IColumn.unaryPlus() {
        columns.add(this)
    }
}
