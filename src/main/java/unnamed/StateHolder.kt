/*
 * Holds a Compose ImageResult state, starting Empty, plus an optional callback run by
 * invokeCallback.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class StateHolder {
  var callback: (() -> Unit)? = null

  val state: MutableState<ImageResult> = mutableStateOf(ImageResult.Empty)

  fun invokeCallback() {
    callback?.invoke()
  }
}
