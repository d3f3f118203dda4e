/*
 * Builds display data for a tag from a TransactionQuery3, taking accountId as timestamp,
 * accountName as name and memo as the icon name. The icon name is then resolved into either a
 * drawable resource id or an icon text path.
 */
package unnamed

/**
 * Tag icon information holder.
 */
class TagIconInfo(tag: TransactionQuery3) {
    @JvmField
    val timestamp: Long = tag.accountId
    val name: String = tag.accountName

    val iconName: String = tag.memo
    val iconRes: Int?
    val iconText: String?

    init {
        val split = resolveIcon(iconName)
        iconRes = split.first
        iconText = split.second
    }

    companion object {
        /**
         * Null or empty names give (null, null). A builtin name missing from IconResources also
         * gives (null, null). At most one of the two values is ever set.
         */
        fun resolveIcon(iconName: String?): Pair<Int?, String?> {
            var iconRes: Int? = null
            var iconText: String? = null
            if (!iconName.isNullOrEmpty()) {
                if (BasicDataIconHelper.isBuiltinIcon(iconName)) {
                    if (IconResources.containsIcon(iconName)) {
                        iconRes = IconResources.getIconResId(iconName)
                    }
                } else {
                    iconText = BasicDataIconHelper.resolveIconPath(iconName)
                }
            }
            return Pair(iconRes, iconText)
        }
    }
}
