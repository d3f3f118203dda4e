package com.ixterio.kmp.db.cul

import com.ixterio.kmp.expense.source.local.entity.DBMemberType

public data class QueryFillingUser(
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
  public val memberId: String,
  public val memberNickName: String?,
  public val memberOwner: Boolean?,
  public val memberRoleName: String?,
  public val memberRemark: String?,
  public val memberAvatar: String?,
  public val memberUserId: String?,
)
