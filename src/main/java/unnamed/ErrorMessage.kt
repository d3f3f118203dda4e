package unnamed

import android.util.Log
import com.beltezo.http.ApiError
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Turns a request's failure into the text a screen shows. Only the server's own message of an
 * [ApiError] is returned; anything else gives null, so callers fall back to their own text.
 */
object ErrorMessage {

    @JvmStatic
    fun getMessage(throwable: Throwable?): String? {
        val error = throwable as? ApiError ?: return null
        if (!error.isApiError) return null
        return error.responseMessage?.takeIf { it.isNotBlank() }
    }

    operator fun invoke(throwable: Throwable?): String? = getMessage(throwable)

    @JvmStatic fun fromThrowable(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun from(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun of(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun message(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun messageOf(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun parse(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun toMessage(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun getErrorMessage(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun format(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun extract(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun extractMessage(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun toastMessage(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun get(throwable: Throwable?): String? = getMessage(throwable)
    @JvmStatic fun getMessageSafe(throwable: Throwable?): String? = getMessage(throwable)

    /** A failure of the connection itself (no answer from the server), as opposed to an API error. */
    @JvmStatic
    fun isNetworkError(throwable: Throwable?): Boolean {
        if (throwable is IOException) return true
        val error = throwable as? ApiError ?: return false
        return !error.isApiError && error.rawError is IOException
    }

    /** The server refused the book's data to this user (code 1537, "数据权限不足"). */
    @JvmStatic
    fun isPermissionError(throwable: Throwable?): Boolean {
        val error = throwable as? ApiError ?: return false
        return error.isApiError && error.responseCode == 1537
    }

    /** A cancelled request (the screen went away): nothing to show. */
    @JvmStatic
    fun isIgnorable(throwable: Throwable?): Boolean = throwable is CancellationException

    @JvmStatic fun isIgnored(throwable: Throwable?): Boolean = isIgnorable(throwable)

    @JvmStatic
    fun getStackTraceString(throwable: Throwable?): String? =
        if (throwable == null) null else Log.getStackTraceString(throwable)
}
