/*
 * Supplies the row factory that turns one decoded account row into a DBAccount.
 * CulQueries.queryAccounts passes it by reference to queryAccountsMapped, which calls it once per
 * cursor row.
 */
package com.ixterio.kmp.db.cul

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBAccountTypeGroup
import com.ixterio.kmp.expense.source.local.entity.DBCreditCardInfo
import migrations.DBAccount

/**
 * Forwards all twenty-seven values in order to the DBAccount constructor. Parameter order must
 * match both that constructor and the mapper signature in queryAccountsMapped, because a function
 * reference binds by position. Two reordered same-typed arguments, such as two Strings, would
 * compile and silently swap fields.
 */
internal fun newAccount(
  bookId: String,
  id: String,
  parentId: String?,
  name: String,
  hidden: Boolean,
  iconId: String,
  iconUrl: String,
  creatorId: String,
  createdTime: Long?,
  modifierId: String,
  updatedTime: Long?,
  displayOrder: Long?,
  incomeRecentDisplayOrder: Long?,
  expenseRecentDisplayOrder: Long?,
  permission: Long,
  topGroupId: String,
  groupId: String,
  accountType: DBAccountType,
  accountTypeGroup: DBAccountTypeGroup,
  remark: String,
  currencyCode: String,
  lastCardNo: String,
  institution: String,
  sellRate: BigDecimal?,
  buyRate: BigDecimal?,
  isCountedOutAssets: Boolean,
  creditCardInfo: DBCreditCardInfo?,
): DBAccount = DBAccount(
  bookId,
  id,
  parentId,
  name,
  hidden,
  iconId,
  iconUrl,
  creatorId,
  createdTime,
  modifierId,
  updatedTime,
  displayOrder,
  incomeRecentDisplayOrder,
  expenseRecentDisplayOrder,
  permission,
  topGroupId,
  groupId,
  accountType,
  accountTypeGroup,
  remark,
  currencyCode,
  lastCardNo,
  institution,
  sellRate,
  buyRate,
  isCountedOutAssets,
  creditCardInfo
)
