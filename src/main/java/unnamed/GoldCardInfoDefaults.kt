package unnamed

/**
 * Holds no state; the caller supplies which GoldCardApi instance to query.
 */
object GoldCardInfoDefaults {
    // Requests gold card info with the default request made of two empty parts
    suspend fun getGoldCardInfo(api: GoldCardApi) =
        api.getGoldCardInfo(GoldCardApi.GoldCardRequest(GoldCardApi.RequestPart(), GoldCardApi.RequestPart()))
}
