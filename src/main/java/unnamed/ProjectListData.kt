/*
 * Bundles a project view config with its selection items and the amount.
 */
package unnamed

data class ProjectListData(
    val config: ProjectViewConfig,
    val projectList: List<ProjectSelectionItem>,
    val amount: ProjectAmount
)
