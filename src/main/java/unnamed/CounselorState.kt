package unnamed

/**
 * Stand-in written from its callers (CloudReportLibraryVM fills it from the counselor ad configs;
 * the report library's counselor entries open and report it): one counselor entry, its title,
 * picture, link and click-report urls. All empty until a config arrives.
 */
data class CounselorState(
    val title: String? = null,
    val picUrl: String? = null,
    val gotoUrl: String? = null,
    val clickUrl: List<String>? = null,
)
