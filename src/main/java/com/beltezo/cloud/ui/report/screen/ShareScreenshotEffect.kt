/*
 * Handles a finished screenshot. On success it adds the header and footer, merges them into one
 * image, hands that image to the view model for sharing and scrolls the list back to the top. On
 * error it reports the exception.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListState
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.BitmapMerger
import unnamed.ImageResult
import unnamed.StateHolder

class ShareScreenshotEffect(
    private val imageResult: ImageResult,
    private val screenshotState: StateHolder,
    private val shareHeader: () -> Bitmap?,
    private val shareFooter: () -> Bitmap?,
    private val lazyListState: LazyListState,
    private val vm: CloudReportFormVM,
    private val context: Context
) {
    suspend operator fun invoke() {
        when (imageResult) {
            is ImageResult.Success -> {
                // The holder is reset to Empty before the result is handled, in both the success
                // and error branches.
                screenshotState.state.value = ImageResult.Empty
                val bitmap = imageResult.data
                // Null parts are dropped. For example, with no header the merge gets only the
                // screenshot and the footer.
                val bitmaps = listOfNotNull(shareHeader(), bitmap, shareFooter()).toMutableList()
                val shareBitmap = BitmapMerger.mergeBitmapsVertically(bitmaps)
                if (shareBitmap != null) {
                    vm.onGetShareBitmap(context, shareBitmap)
                }
                // The list scrolls back to the top even when merging returns null.
                lazyListState.scrollToItem(0)
            }
            is ImageResult.Error -> {
                screenshotState.state.value = ImageResult.Empty
                vm.onShareBitmapFailed(imageResult.exception)
            }
            else -> {}
        }
    }
}
