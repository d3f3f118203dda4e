/*
 * Decides how many grid columns each cover-picture list entry takes, as a function object a lazy
 * grid can call with its span scope, the item index and the entry's UI state.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

// Full-width rows span the whole grid line, picture cells take a single column.
internal object CoverPictureItemSpanLambda : Function3<LazyGridItemSpanScope, Int, CoverPictureUiState, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
        item: CoverPictureUiState
    ): GridItemSpan = scope.run {
        // This when has no else branch, so every CoverPictureUiState case must be listed; a new
        // state will not compile until it is put in one of the two groups.
        return when (item) {
            is CoverPictureUiState.Empty,
            is CoverPictureUiState.Loading,
            is CoverPictureUiState.Title,
            is CoverPictureUiState.BookCoverPreview,
            is CoverPictureUiState.HomeCoverPreview,
            is CoverPictureUiState.TransTopCoverPreview,
            is CoverPictureUiState.ExceptionData
            -> GridItemSpan(maxLineSpan)
            is CoverPictureUiState.CoverPictureItemGroup,
            is CoverPictureUiState.Custom,
            -> GridItemSpan(1)
        }
    }
}
