package migrations

import app.cash.sqldelight.ColumnAdapter
import com.ixterio.kmp.expense.source.local.entity.DBCategoryType

/** A row of the DBCategory table. */
public data class DBCategory(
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
  public val recentDisplayOrder: Long?,
  public val permission: Long,
  public val tradeType: DBCategoryType?,
) {
  public class Adapter(
    public val tradeTypeAdapter: ColumnAdapter<DBCategoryType, String>,
  ) {
    /** The same adapter under the name some queries read it by. */
    public val categoryTypeAdapter get() = tradeTypeAdapter
  }
}
