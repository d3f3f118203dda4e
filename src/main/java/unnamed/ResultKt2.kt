/*
 * Extensions on UiState2 that yield the value only from a Success holding a non-null value.
 */
package unnamed

// UiState2<T>类型拓展
fun <T> UiState2<T>.getSuccessData(): T? {
    val v = this
    return if (v is UiState2.Success && v.value != null) {
        v.value
    } else {
        null
    }
}

// UiState2<T>类型是否成功，成功即value!=null
fun UiState2<*>.isSuccess() = getSuccessData() != null
