package unnamed

/**
 * The move-to-account screen's state: its title message, its status ("migrate_before", "migrating",
 * "migrate_success", "migrate_fail") and the book groups.
 */
data class MigrateUiState(
    val message: String = "",
    val status: String = "",
    val items: List<MigrateGroup> = emptyList()
)
