package migrations

import app.cash.sqldelight.ColumnAdapter
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBAccountTypeGroup
import com.ixterio.kmp.expense.source.local.entity.DBCreditCardInfo

/** A row of the DBAccount table. */
public data class DBAccount(
  public val bookId: String,
  public val id: String,
  public val parentId: String?,
  public val name: String,
  public val hidden: Boolean,
  public val iconId: String,
  public val iconUrl: String,
  public val creatorId: String,
  public val createdTime: Long?,
  public val modifierId: String,
  public val updatedTime: Long?,
  public val displayOrder: Long?,
  public val incomeRecentDisplayOrder: Long?,
  public val expenseRecentDisplayOrder: Long?,
  public val permission: Long,
  public val topGroupId: String,
  public val groupId: String,
  public val accountType: DBAccountType,
  public val type: DBAccountTypeGroup,
  public val remark: String,
  public val currencyCode: String,
  public val lastCardNo: String,
  public val institution: String,
  public val sellRate: BigDecimal?,
  public val buyRate: BigDecimal?,
  public val isCountedOutAssets: Boolean,
  public val creditCardInfo: DBCreditCardInfo?,
) {
  public class Adapter(
    public val accountTypeAdapter: ColumnAdapter<DBAccountType, String>,
    public val typeAdapter: ColumnAdapter<DBAccountTypeGroup, String>,
    public val sellRateAdapter: ColumnAdapter<BigDecimal, String>,
    public val buyRateAdapter: ColumnAdapter<BigDecimal, String>,
    public val creditCardInfoAdapter: ColumnAdapter<DBCreditCardInfo, String>,
  ) {
    /** The same adapter under the name some queries read it by. */
    public val accountTypeGroupAdapter get() = typeAdapter
  }
}
