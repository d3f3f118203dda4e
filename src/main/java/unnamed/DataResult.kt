package unnamed

/**
 * The outcome of a job that yields a value (an exported file...): data on success, else an error
 * message.
 */
data class DataResult<T>(
    val isSuccess: Boolean,
    val data: T? = null,
    val errorMessage: String = "",
)
