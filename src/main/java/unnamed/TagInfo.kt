/*
 * Copies a query's account id, name and memo into a tag, and resolves the memo as an icon name
 * into a resource id or a remote URL at construction.
 */
package unnamed

class TagInfo(tag: TransactionQuery3) {
    val tagKey: Long = tag.accountId
    val tagName: String = tag.accountName
    val iconName: String? = tag.memo
    val iconResId: Int?
    val iconUrl: String?

    init {
        val (resId, url) = resolveIcon(iconName)
        iconResId = resId
        iconUrl = url
    }

    companion object {
        /**
         * Null or empty names get the default resource, and built-in names give their resource id,
         * or null if the table lacks them. Any other name gives only a resolved path.
         */
        fun resolveIcon(iconName: String?): Pair<Int?, String?> {
            return when {
                iconName.isNullOrEmpty() ->
                    BasicDataIconHelper.getDefaultIconRes().let { it to null } ?: (null to null)
                BasicDataIconHelper.isBuiltinIcon(iconName) ->
                    (if (IconResources.containsIcon(iconName)) IconResources.getIconResId(iconName) else null) to null
                else -> null to BasicDataIconHelper.resolveIconPath(iconName)
            }
        }
    }
}
