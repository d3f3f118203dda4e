package com.ixterio.cometengine.ui.viewmodel

import okhttp3.ResponseBody

/**
 * Fetches module list API response.
 */
internal suspend fun AddModuleVM.fetchModuleListResponse(
    bookId: String
): CulApiResponse<ResponseBody> {
    // Requests only the /cul/module path in one store-list call.
    return networkApi.getModuleList(bookId)
}
