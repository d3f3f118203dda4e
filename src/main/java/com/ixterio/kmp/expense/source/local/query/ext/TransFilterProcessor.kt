/*
 * Turns a DBSuperTransFilter into one SQL WHERE expression over FullTransactionTable, and binds
 * the filter's title and keyword to that expression's placeholders. whereSuperTransFilter adds one
 * clause for each filter field that is set, each built by a private helper. Dates, rates and id
 * lists are written into the SQL as literals. Only the title and keyword clauses use "?"
 * placeholders. Callers count those with sqlBindParameters and fill them with
 * bindSuperTransFilterParameters. The placeholders are bound in the order the WHERE text lists
 * them, title first and then keyword, so the two parts must keep that order.
 */
package com.ixterio.kmp.expense.source.local.query.ext

import app.cash.sqldelight.db.SqlPreparedStatement

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.NumberExpression
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.utils.ifNotEmpty
import com.ixterio.kmp.common.utils.orZero
import com.ixterio.kmp.expense.source.local.entity.DBSuperTransFilter
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import com.ixterio.kmp.expense.source.local.query.table.FullTransactionTable

/**
 * Binds the title once and the keyword once for each of its 13 placeholders,
 * returning the index of the last bound parameter.
 */
fun SqlPreparedStatement.bindSuperTransFilterParameters(
    startIndex: Int,
    filter: DBSuperTransFilter
): Int {
    // index walks forward from startIndex. Each bound value takes the next position, in the same
    // order whereSuperTransFilter appends the title clause and then the keyword clause.
    var index = startIndex
    // A blank title binds nothing, matching whereSuperTransFilter, which adds no title clause for
    // a blank title. Binding one anyway would shift every later parameter.
    val title = filter.title?.takeIf { it.isNotBlank() }
    if (title != null) {
        bindString(index, title)
        index++
    }

    // Blank keywords are skipped for the same reason, so the bound values match the placeholders
    // that were emitted.
    val keyword = filter.keyword?.takeIf { it.isNotBlank() }
    if (keyword != null) {
        // 13 matches the number of "?" in appendKeywordLikeFilter. Adding or removing a column
        // there needs the same change here and in sqlBindParameters.
        repeat(13) {
            bindString(index, keyword)
            index++
        }
    }

    // Returns the last position used, not the next free one. With startIndex 3 and both title and
    // keyword set, positions 3 to 16 are bound and 16 is returned. With neither set, it returns 2,
    // that is startIndex - 1.
    return index - 1
}

/**
 * Counts the placeholders the filter adds: 1 for a non-blank title plus 13 for a non-blank
 * keyword, so 0, 1, 13 or 14. Callers can use it to size parameter counts before binding.
 */
fun DBSuperTransFilter.sqlBindParameters(): Int {
    return (title?.takeIf { it.isNotBlank() }?.let { 1 }).orZero() +
            (keyword?.takeIf { it.isNotBlank() }?.let { 13 }).orZero()
}

/**
 * Builds the WHERE body for a possibly null filter. A null filter still yields the not-deleted
 * clause, because that clause is added outside every filter check.
 */
fun SQLBuilder.whereSuperTransFilter(
    filter: DBSuperTransFilter?
): SQL {
    val tbl = FullTransactionTable
    // Collects each clause separately so they can be joined with AND at the end.
    val conditions = MultiSQLBuilder()
    // Date bounds are inclusive and are inlined as numbers. The helpers use !! because these
    // checks have already ruled out null.
    if (filter?.startDate != null) {
        conditions += buildSQL { tbl.appendStartDateFilter(filter, this) }
    }
    if (filter?.endDate != null) {
        conditions += buildSQL { tbl.appendEndDateFilter(filter, this) }
    }
    // The min and max rate clauses multiply the bound by 100 and compare it with the stored rate
    // columns cast to REAL, so a bound of 12.5 is compared against 1250. The CASE picks the
    // columns by trade type: types in bothRates must meet the bound on both rate and rateSecond,
    // rateOnly types on rate, and rateSecondOnly types on rateSecond. A trade type in none of
    // those lists makes the CASE yield NULL, so the row does not pass.
    filter?.minRate?.let { minRate ->
        conditions += buildSQL { tbl.appendMinRateCondition(minRate, this) }
    }
    // Same structure as the minimum, with <= in place of >=. Setting both bounds gives two
    // separate CASE clauses joined by AND.
    filter?.maxRate?.let { maxRate ->
        conditions += buildSQL { tbl.appendMaxRateCondition(maxRate, this) }
    }
    // Each id list goes through ifNotEmpty before its clause is added. The trade type lists give
    // IN and NOT IN clauses. A row whose trade type is NULL matches neither, since SQL treats NULL
    // IN or NOT IN as unknown.
    filter?.tradeTypes?.ifNotEmpty { tradeType -> tbl.appendTradeTypeFilter(conditions, tradeType) }
    filter?.excludedTradeTypes?.ifNotEmpty { tradeType -> tbl.appendExcludedTradeTypeFilter(conditions, tradeType) }
    filter?.transactionIds?.ifNotEmpty { transactionIds -> tbl.appendTransactionIdFilter(conditions, transactionIds) }
    filter?.categoryIds?.ifNotEmpty { categoryIds -> tbl.appendCategoryIdFilter(conditions, categoryIds) }
    filter?.accountIds?.ifNotEmpty { accountIds -> tbl.appendAccountIdFilter(conditions, accountIds) }
    filter?.projectIds?.ifNotEmpty { projectIds -> tbl.appendProjectIdFilter(conditions, projectIds) }
    filter?.merchantIds?.ifNotEmpty { merchantIds -> tbl.appendMerchantIdFilter(conditions, merchantIds) }
    filter?.memberIds?.ifNotEmpty { memberIds -> tbl.appendMemberIdFilter(conditions, memberIds) }
    filter?.firstCategoryIds?.ifNotEmpty { firstCategoryIds ->
        tbl.appendFirstCategoryIdFilter(conditions, firstCategoryIds)
    }
    filter?.firstProjectIds?.ifNotEmpty { firstProjectIds ->
        tbl.appendFirstProjectIdFilter(conditions, firstProjectIds)
    }
    filter?.creatorIds?.ifNotEmpty { creatorIds -> tbl.appendCreatorIdFilter(conditions, creatorIds) }
    // These flags add IS NOT NULL checks, which keep only rows that have the linked category,
    // project, merchant or member.
    if (filter != null && filter.categoryNotNull) {
        conditions += buildSQL { tbl.appendCategoryNotNull(this) }
    }
    if (filter != null && filter.projectNotNull) {
        conditions += buildSQL { tbl.appendProjectNotNull(this) }
    }
    if (filter != null && filter.merchantNotNull) {
        conditions += buildSQL { tbl.appendMerchantNotNull(this) }
    }
    if (filter != null && filter.memberNotNull) {
        conditions += buildSQL { tbl.appendMemberNotNull(this) }
    }
    // The title clause must be appended before the keyword clause. bindSuperTransFilterParameters
    // binds the title's single "?" first and the keyword's 13 after it.
    if (filter != null && !filter.title.isNullOrBlank()) {
        conditions += buildSQL { tbl.appendTitleLikeFilter(this) }
    }
    // The keyword clause matches nine text columns as substrings. The other four columns are
    // divided by 100.0 and matched as a prefix, so keyword "12" matches a stored 1250, read as
    // 12.5.
    if (filter != null && !filter.keyword.isNullOrBlank()) {
        conditions += buildSQL { tbl.appendKeywordLikeFilter(this) }
    }
    // Always appended, so soft-deleted rows are excluded even when no filter is given.
    conditions += buildSQL { tbl.appendNotDeletedFilter(this) }

    // Each clause is wrapped in parentheses before joining. Many clauses contain OR, and without
    // the parentheses "a OR b AND c" would group as a OR (b AND c).
    if (conditions.build().isNotEmpty()) {
        return SQL(conditions.build().joinToString("\nAND ") { "($it)" })
    }

    return SQL("1 = 1")
}

/**
 * Both date helpers compare the table's date column with the inlined number, using >= for the
 * start and <= for the end.
 */
private fun FullTransactionTable.appendStartDateFilter(filter: DBSuperTransFilter, sqlBuilder: SQLBuilder) =
    sqlBuilder.append("$date >= ${NumberExpression(filter.startDate!!)}")

private fun FullTransactionTable.appendEndDateFilter(filter: DBSuperTransFilter, sqlBuilder: SQLBuilder) =
    sqlBuilder.append("$date <= ${NumberExpression(filter.endDate!!)}")


/**
 * Each append helper wraps its build function in buildSQL and adds the result to the shared
 * MultiSQLBuilder as one clause.
 */
private fun FullTransactionTable.appendTransactionIdFilter(
    conditions: MultiSQLBuilder,
    transactionIds: Collection<String>,
) {
    conditions += buildSQL {
        buildTransactionIdClause(transactionIds, this@appendTransactionIdFilter, this)
    }
}


/**
 * Every id list in this file is written the same way. Each id has its single quotes doubled and is
 * wrapped in quotes, so ["a", "b'c"] becomes ('a', 'b''c').
 */
private fun buildTransactionIdClause(
    transactionIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val tableId = table.id
    sqlBuilder.append(
        "$tableId IN ${transactionIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
    )
}

private fun FullTransactionTable.appendCategoryIdFilter(
    conditions: MultiSQLBuilder,
    categoryIds: Collection<String>,
) {
    conditions += buildSQL {
        buildCategoryIdClause(categoryIds, this@appendCategoryIdFilter, this)
    }
}


/**
 * Matches a transaction whose categoryId or firstCategoryId is in the list, so choosing a parent
 * id also matches its children.
 */
private fun buildCategoryIdClause(
    categoryIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val categoryId = table.categoryId
    val secondId = table.firstCategoryId
    // "0" stands for transactions without a category
    if (categoryIds.contains("0")) {
        // With ["0", "a"] this gives categoryId IS NULL OR categoryId IN ('0', 'a') OR
        // firstCategoryId IN ('0', 'a'). The "0" is kept in both lists.
        sqlBuilder.append(
            "$categoryId IS NULL OR $categoryId IN ${categoryIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }} OR $secondId IN ${categoryIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    } else {
        sqlBuilder.append(
            "$categoryId IN ${categoryIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }} OR $secondId IN ${categoryIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    }

}

private fun FullTransactionTable.appendAccountIdFilter(
    conditions: MultiSQLBuilder,
    accountIds: Collection<String>,
) {
    conditions += buildSQL {
        buildAccountIdClause(accountIds, this@appendAccountIdFilter, this)
    }
}

/**
 * The locals named categoryId and secondId hold accountId and toAccountId here. A transfer matches
 * if either side is in the list.
 */
private fun buildAccountIdClause(
    accountIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val categoryId = table.accountId
    val secondId = table.toAccountId
    // With "0" the clause also matches a row where either account column is NULL. The raw string
    // is trimIndent-ed, and the OR lines are joined by newlines.
    if (accountIds.contains("0")) {
        sqlBuilder.append(
            """
                        $categoryId IS NULL OR 
                        $secondId   IS NULL OR
                        $categoryId IN ${accountIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }} OR
                        $secondId   IN ${accountIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}
                    """.trimIndent())
    } else {
        sqlBuilder.append(
            """
                        $categoryId IN ${accountIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }} OR
                        $secondId   IN ${accountIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}
                    """.trimIndent())
    }
}

private fun FullTransactionTable.appendProjectIdFilter(
    conditions: MultiSQLBuilder,
    projectIds: Collection<String>,
) {
    conditions += buildSQL {
        buildProjectIdClause(projectIds, this@appendProjectIdFilter, this)
    }
}

/**
 * Same shape as the category clause: projectId or firstProjectId in the list, plus projectId IS
 * NULL when "0" is present.
 */
private fun buildProjectIdClause(
    projectIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val projectId = table.projectId
    val secondId = table.firstProjectId
    if (projectIds.contains("0")) {
        sqlBuilder.append(
            "$projectId IS NULL OR $projectId IN ${projectIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }} OR $secondId IN ${projectIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    } else {
        sqlBuilder.append(
            "$projectId IN ${projectIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }} OR $secondId IN ${projectIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    }
}

private fun FullTransactionTable.appendMerchantIdFilter(
    conditions: MultiSQLBuilder,
    merchantIds: Collection<String>,
) {
    conditions += buildSQL {
        buildMerchantIdClause(merchantIds, this@appendMerchantIdFilter, this)
    }
}

/**
 * Merchant ids have one column only. "0" adds merchantId IS NULL alongside the IN list.
 */
private fun buildMerchantIdClause(
    merchantIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val merchantId = table.merchantId
    if (merchantIds.contains("0")) {
        sqlBuilder.append(
            "$merchantId IS NULL OR $merchantId IN ${merchantIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    } else {
        sqlBuilder.append(
            "$merchantId IN ${merchantIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    }
}

private fun FullTransactionTable.appendMemberIdFilter(
    conditions: MultiSQLBuilder,
    memberIds: Collection<String>,
) {
    conditions += buildSQL {
        buildMemberIdClause(memberIds, this@appendMemberIdFilter, this)
    }
}

/**
 * Same rule as merchants, on memberId.
 */
private fun buildMemberIdClause(
    memberIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val memberId = table.memberId
    if (memberIds.contains("0")) {
        sqlBuilder.append(
            "$memberId IS NULL OR $memberId IN ${memberIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    } else {
        sqlBuilder.append(
            "$memberId IN ${memberIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    }
}

private fun FullTransactionTable.appendFirstCategoryIdFilter(
    conditions: MultiSQLBuilder,
    firstCategoryIds: Collection<String>,
) {
    conditions += buildSQL {
        buildFirstCategoryIdClause(firstCategoryIds, this@appendFirstCategoryIdFilter, this)
    }
}

/**
 * Filters on firstCategoryId alone, so it matches every transaction under the given top-level
 * categories. "0" adds rows where that column is NULL.
 */
private fun buildFirstCategoryIdClause(
    firstCategoryIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val firstCategoryId = table.firstCategoryId
    if (firstCategoryIds.contains("0")) {
        sqlBuilder.append(
            "$firstCategoryId IS NULL OR $firstCategoryId IN ${firstCategoryIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    } else {
        sqlBuilder.append(
            "$firstCategoryId IN ${firstCategoryIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    }
}

private fun FullTransactionTable.appendFirstProjectIdFilter(
    conditions: MultiSQLBuilder,
    firstProjectIds: Collection<String>,
) {
    conditions += buildSQL {
        buildFirstProjectIdClause(firstProjectIds, this@appendFirstProjectIdFilter, this)
    }
}

/**
 * Same rule on firstProjectId.
 */
private fun buildFirstProjectIdClause(
    firstProjectIds: Collection<String>,
    table: FullTransactionTable,
    sqlBuilder: SQLBuilder,
) {
    val firstProjectId = table.firstProjectId
    if (firstProjectIds.contains("0")) {
        sqlBuilder.append(
            "$firstProjectId IS NULL OR $firstProjectId IN ${firstProjectIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    } else {
        sqlBuilder.append(
            "$firstProjectId IN ${firstProjectIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        )
    }
}

private fun FullTransactionTable.appendCreatorIdFilter(
    conditions: MultiSQLBuilder,
    creatorIds: Collection<String>,
) {
    conditions += buildSQL {
        buildCreatorIdClause(this@appendCreatorIdFilter, creatorIds, this)
    }
}

/**
 * Takes the table before the ids, unlike most builders here. It writes only the IN form, with no
 * "0" handling.
 */
private fun buildCreatorIdClause(
    table: FullTransactionTable,
    creatorIds: Collection<String>,
    sqlBuilder: SQLBuilder,
) {
    val creatorId = table.creatorId
    sqlBuilder.append("$creatorId IN ${creatorIds.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}")
}

/**
 * The four NOT NULL helpers each emit a single column check with no parameters.
 */
private fun FullTransactionTable.appendCategoryNotNull(sqlBuilder: SQLBuilder) =
    sqlBuilder.append("$categoryId IS NOT NULL")

private fun FullTransactionTable.appendProjectNotNull(sqlBuilder: SQLBuilder) =
    sqlBuilder.append("$projectId IS NOT NULL")

// Amounts are stored multiplied by 100
private fun FullTransactionTable.appendMinRateCondition(
    minRate: BigDecimal,
    sqlBuilder: SQLBuilder,
) = sqlBuilder.append(
    """
                    CASE WHEN $tradeType IN ${
        DBTradeType.bothRates().joinToString(", ", "(", ")") { "'${it.name}'" }
    }
                         THEN CAST($rate  AS REAL) >= ${(minRate * BigDecimal.fromInt(100)).toPlainString()} AND
                              CAST($rateSecond    AS REAL) >= ${(minRate * BigDecimal.fromInt(100)).toPlainString()}
                        WHEN $tradeType IN ${
        DBTradeType.rateOnly().joinToString(", ", "(", ")") { "'${it.name}'" }
    }
                        THEN CAST($rate   AS REAL) >= ${(minRate * BigDecimal.fromInt(100)).toPlainString()}
                        WHEN $tradeType IN ${
        DBTradeType.rateSecondOnly().joinToString(", ", "(", ")") { "'${it.name}'" }
    }
                        THEN CAST($rateSecond     AS REAL) >= ${(minRate * BigDecimal.fromInt(100)).toPlainString()}
                    END
                """.trimIndent()
)

private fun FullTransactionTable.appendMerchantNotNull(sqlBuilder: SQLBuilder) =
    sqlBuilder.append("$merchantId IS NOT NULL")

private fun FullTransactionTable.appendMemberNotNull(sqlBuilder: SQLBuilder) =
    sqlBuilder.append("$memberId IS NOT NULL")

/**
 * Uses one placeholder bound to the raw title. '%' || ? || '%' surrounds it with wildcards for a
 * substring match.
 */
private fun FullTransactionTable.appendTitleLikeFilter(sqlBuilder: SQLBuilder) =
    sqlBuilder.append("$title LIKE '%' || ? || '%'")

// 13 placeholders, each bound to the keyword by bindSuperTransFilterParameters
private fun FullTransactionTable.appendKeywordLikeFilter(sqlBuilder: SQLBuilder) =
    sqlBuilder.append(
        """
                    $title              LIKE '%' || ? || '%' OR
                    $note       LIKE '%' || ? || '%' OR
                    $description     LIKE '%' || ? || '%' OR
                    $location        LIKE '%' || ? || '%' OR
                    $reference  LIKE '%' || ? || '%' OR
                    $tag         LIKE '%' || ? || '%' OR
                    $payee   LIKE '%' || ? || '%' OR
                    $merchantName          LIKE '%' || ? || '%' OR
                    $memberName        LIKE '%' || ? || '%' OR
                    $categoryName / 100.0         LIKE ? || '%' OR
                    $tertiaryRate / 100.0           LIKE ? || '%' OR
                    $rate / 100.0 LIKE ? || '%' OR
                    $rateSecond / 100.0   LIKE ? || '%'
                """.trimIndent()
    )

/**
 * The IS NULL branch is needed because NULL <> 'DELETE' is unknown rather than true, so rows with
 * no modified type would otherwise drop out.
 */
private fun FullTransactionTable.appendNotDeletedFilter(sqlBuilder: SQLBuilder) =
    sqlBuilder.append(
        "$modifiedType IS NULL OR $modifiedType <> ${StringExpression(DBTransModifiedType.DELETE.toString())}"
    )

// Amounts are stored multiplied by 100
private fun FullTransactionTable.appendMaxRateCondition(
    maxRate: BigDecimal,
    sqlBuilder: SQLBuilder
) =
    sqlBuilder.append(
        """
                    CASE WHEN $tradeType IN ${
            DBTradeType.bothRates().joinToString(", ", "(", ")") { "'${it.name}'" }
        }
                         THEN CAST($rate  AS REAL) <= ${(maxRate * BigDecimal.fromInt(100)).toPlainString()} AND
                              CAST($rateSecond    AS REAL) <= ${(maxRate * BigDecimal.fromInt(100)).toPlainString()}
                        WHEN $tradeType IN ${
            DBTradeType.rateOnly().joinToString(", ", "(", ")") { "'${it.name}'" }
        }
                        THEN CAST($rate   AS REAL) <= ${(maxRate * BigDecimal.fromInt(100)).toPlainString()}
                        WHEN $tradeType IN ${
            DBTradeType.rateSecondOnly().joinToString(", ", "(", ")") { "'${it.name}'" }
        }
                        THEN CAST($rateSecond     AS REAL) <= ${(maxRate * BigDecimal.fromInt(100)).toPlainString()}
                    END
                """.trimIndent()
    )


/**
 * tradeType here is the list of trade type names from the filter. Each name is quoted the same way
 * as the ids.
 */
private fun FullTransactionTable.appendTradeTypeFilter(
    conditions: MultiSQLBuilder,
    tradeType: Collection<String>,
) {
    conditions += buildSQL {
        buildTradeTypeClause(this@appendTradeTypeFilter, tradeType, this)
    }
}

private fun buildTradeTypeClause(
    table: FullTransactionTable,
    tradeType: Collection<String>,
    sqlBuilder: SQLBuilder,
) {
    sqlBuilder.append(
        "${table.tradeType} IN ${tradeType.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
    )
}

/**
 * Same quoting as the include list, but emitted as NOT IN, so any row whose trade type is listed
 * is removed.
 */
private fun FullTransactionTable.appendExcludedTradeTypeFilter(
    conditions: MultiSQLBuilder,
    tradeType: Collection<String>,
) {
    conditions += buildSQL {
        buildExcludedTradeTypeClause(this@appendExcludedTradeTypeFilter, tradeType, this)
    }
}

private fun buildExcludedTradeTypeClause(
    table: FullTransactionTable,
    tradeType: Collection<String>,
    sqlBuilder: SQLBuilder,
) {
    sqlBuilder.append(
        "${table.tradeType} NOT IN ${tradeType.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
    )
}
