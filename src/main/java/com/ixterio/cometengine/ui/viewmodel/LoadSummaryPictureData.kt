/*
 * Collects the book-detail flow for a book id with upstream work on the IO dispatcher and hands
 * each emission to a SummaryPictureCollector bound to the view model.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.CulEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun loadSummaryPictureData(
    bookId: String,
    viewModel: AddModuleVM
) {
    CulEngine.configSetting
        .getBookDetail(bookId)
        .flowOn(Dispatchers.IO)
        .collect(SummaryPictureCollector(viewModel))
}
