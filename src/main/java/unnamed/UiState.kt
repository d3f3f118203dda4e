/*
 * Closed set of screen states; each of the four concrete states is a singleton subtype of Content.
 */
package unnamed

sealed class UiState {

    sealed class Content : UiState() {
    }

    object Idle : Content()

    object Error : Content()

    object Empty : Content()

    object Loading : Content()
}
