package migrations


/** A row of the DBMerchant table. */
public data class DBMerchant(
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
)
