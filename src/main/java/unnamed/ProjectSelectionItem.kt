/*
 * Flattens a project entry into a checkable list row, and missing project fields fall back to
 * defaults. The icon is chosen once in init. A known bundled name gives a resource, any other name
 * gives a resolved path, and an empty name gives the default resource.
 */
package unnamed

class ProjectSelectionItem(project: ProjectEntry) : CheckableItem {
    /** The entry's projectId carries the project's transaction count (TagDao). */
    val transCount: Long = project.projectId
    val id: Long = project.project?.id ?: 0L
    val name: String? = project.project?.name
    val balance: Double? = project.project?.balance
    /**
     * A null balance shows "0.00" instead of a formatted value.
     */
    val balanceText: String = balance?.let { MoneyFormatUtil.formatMoneySigned(it) } ?: "0.00"
    /**
     * Only status 1 counts as on, and a null project gives false.
     */
    val isStatusOn: Boolean = project.project?.status == 1
    override var isChecked: Boolean = false
    val iconRes: Int?
    val iconUrl: String?

    init {
        val rawIcon = project.project?.iconName
        if (!rawIcon.isNullOrEmpty()) {
            if (IconResources.containsIcon(rawIcon)) {
                iconRes = IconResources.getIconResId(rawIcon)
                iconUrl = null
            } else {
                iconRes = null
                iconUrl = BasicDataIconHelper.resolveIconPath(rawIcon)
            }
        } else {
            iconRes = BasicDataIconHelper.getIconResL()
            iconUrl = null
        }
    }
}
