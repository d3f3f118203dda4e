package unnamed

/**
 * Query outcome: success, empty, or a failure carrying its cause.
 */
sealed class QueryResult2 {
    object SuccessResult : QueryResult2()

    object EmptyResult : QueryResult2()

    class ErrorResult(
        val throwable: Throwable,
        val isCrossBookQuery: Boolean
    ) : QueryResult2()
}
