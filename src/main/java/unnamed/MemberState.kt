/*
 * Immutable state for one member entry. id and title are required and non-null, iconUrl must be
 * passed but may be null, and subtitle, owner and selection default to null or false.
 */
package unnamed

data class MemberState(
        /**
         * 成员ID
         */
        val id: String ,
        /**
         * 成员名称
         */
        val title: String,
        /**
         * 成员头像
         */
        val iconUrl: String?,
        /**
         * 辅助标题
         */
        val subTitle: String? = null,
        /**
         * 是否是创建者
         */
        val isOwner : Boolean = false,
        /**
         * 是否选中
         */
        val select: Boolean = false
)
