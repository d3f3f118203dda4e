package com.ixterio.cometengine.ui.viewmodel

import okhttp3.ResponseBody
import retrofit2.Response as ApiResponse
import unnamed.CabQueryApi

/**
 * Fetches module list API response.
 */
internal suspend fun AddModuleVM.fetchModuleListResponse(
    bookId: String
): ApiResponse<ResponseBody> {
    // Requests only the /cul/module path in one store-list call.
    return networkApi.storeList(bookId, CabQueryApi.StorePathBody(paths = listOf("/cul/module")))
}
