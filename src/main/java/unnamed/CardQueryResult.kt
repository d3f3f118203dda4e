package unnamed

/**
 * Query outcome: success, empty, or a failure carrying its cause.
 */
sealed class CardQueryResult {
    object SuccessResult : CardQueryResult()

    object EmptyResult : CardQueryResult()

    class ErrorResult(
        val throwable: Throwable,
        val isCrossBookQuery: Boolean
    ) : CardQueryResult()
}
