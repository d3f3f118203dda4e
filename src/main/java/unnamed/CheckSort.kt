package unnamed

/**
 * 排序方式 bean
 */
data class CheckSort(
    val id: String = "",
    val name: String = "",
    val isCheckId: Boolean = false
)
