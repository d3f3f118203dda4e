package migrations

import app.cash.sqldelight.ColumnAdapter
import com.ixterio.kmp.expense.source.local.entity.DBMemberType

/** A row of the DBMember table. */
public data class DBMember(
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
  public val memberType: DBMemberType?,
  public val memberId: String?,
  public val memberNickName: String?,
  public val memberOwner: Boolean?,
  public val memberRoleName: String?,
  public val memberRemark: String?,
  public val memberAvatar: String?,
  public val memberUserId: String?,
) {
  public class Adapter(
    public val memberTypeAdapter: ColumnAdapter<DBMemberType, String>,
    public val memberOwnerAdapter: ColumnAdapter<Boolean, String>,
  )
}
