package unnamed

/**
 * Holds no state; the caller supplies which OperationApi instance to query.
 */
object GoldCardInfoDefaults {
    // Requests gold card info with the default request made of two empty parts
    suspend fun getGoldCardInfo(api: OperationApi) =
        api.getGoldCardInfo(OperationApi.OperationQuery(OperationApi.EmptyRequest(), OperationApi.EmptyRequest()))
}
