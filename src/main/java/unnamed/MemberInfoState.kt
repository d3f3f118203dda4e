package unnamed

/**
 * Stand-in written from its callers: the member shown on the role-member pages (avatar, name,
 * remark); on the audit page the role section with its title, whether roles may be picked, and
 * the member name; on the detail page a title, subtitle and the role/feature sections.
 */
data class MemberInfoState(
    val avatarUrl: String,
    val name: String,
    val remark: String,
    val roleSelectTitle: String = "",
    val roleSections: List<RoleListItem> = emptyList(),
    val selectable: Boolean = false,
    val memberName: String = "",
    val title: String = "",
    val subtitle: String = "",
    val sections: List<FeatureUiState> = emptyList()
)
