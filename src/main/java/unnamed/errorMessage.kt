package unnamed

/** The server's message of a failed request, or null (see [ErrorMessage]). */
fun Throwable.errorMessage(): String? = ErrorMessage.getMessage(this)

fun Throwable.toErrorMessage(): String? = ErrorMessage.getMessage(this)

fun Throwable.getErrorMessage(): String? = ErrorMessage.getMessage(this)

fun Throwable.toMessage(): String? = ErrorMessage.getMessage(this)

fun Throwable.getMessage(): String? = ErrorMessage.getMessage(this)

@JvmName("messageOf")
fun getMessage(t: Throwable): String? = ErrorMessage.getMessage(t)
