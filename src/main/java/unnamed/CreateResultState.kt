package unnamed

/**
 * Stand-in written from its callers (the create-limit-book sheet): whether creating the book failed, and the
 * customer-service tip and link the failure view offers.
 */
data class CreateResultState(
    val isCreateFailed: Boolean = false,
    val failedTip: String = "",
    val failedUrl: String = ""
)
