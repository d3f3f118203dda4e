/*
 * Formats a role price: a null price gives null, "0" means free for any unit, and unrecognised
 * units give null.
 */
package unnamed

object RolePriceFormatter {
    fun formatRolePrice(rolePrice: String?, rolePriceUnit: String?): String? {
        if (rolePrice == null) return null
        if (rolePrice == "0") return "免费"
        return when (rolePriceUnit) {
            "day" -> "${rolePrice}贝/天"
            "person_day" -> "${rolePrice}贝/人/天"
            "times" -> "${rolePrice}贝/次"
            else -> null
        }
    }
}
