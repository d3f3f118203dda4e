/*
 * Sealed loading, success and error states; Loading and Error extend UiState2<Nothing>, so through
 * out R they fit any UiState2<R>.
 */
package unnamed

sealed class UiState2<out R> {

    object Loading : UiState2<Nothing>()

    data class Success<out T>(val data: T) : UiState2<T>() {
        // The callers read the held data as value.
        val value: T get() = data
    }

    data class Error(val exception: Throwable) : UiState2<Nothing>()

    /**
     * No else branch is needed, since the when covers every sealed subclass.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
